/*
 * Plain mutable holder extending qt3 with a b31 value and two boolean flags.
 */
package unnamed;

public final class SeekState extends qt3 {
   public b31 value;
   public boolean enabled;
   public boolean pending;
}
