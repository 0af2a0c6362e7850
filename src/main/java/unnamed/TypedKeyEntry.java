/*
 * Immutable holder pairing key and type functions with a factory and options, exposing key and
 * type through KeyTypeProvider.
 */
package unnamed;

public final class TypedKeyEntry implements KeyTypeProvider {
   public final SuspendFunction2 factory;
   public final EntryOptions options;
   public final Function1Like type;
   public final Function1Like key;

   /**
    * Stores the references as given; no argument is checked for null.
    */
   public TypedKeyEntry(Function1Like key, SuspendFunction2 factory, Function1Like type, EntryOptions options) {
      this.key = key;
      this.factory = factory;
      this.type = type;
      this.options = options;
   }

   @Override
   public final Function1Like getKey() {
      return this.key;
   }

   @Override
   public final Function1Like getType() {
      return this.type;
   }
}
