/*
 * Singleton v12 marker whose only behaviour is printing itself as "Active".
 */
package unnamed;

public final class ActiveState implements v12 {
   public static final ActiveState INSTANCE = new ActiveState();

   @Override
   public final String toString() {
      return "Active";
   }
}
