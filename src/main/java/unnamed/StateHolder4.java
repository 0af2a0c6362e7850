/*
 * Wraps a TypedStateReference and exposes it through getSnapshot. Another object is equal when it
 * implements both ValueProducer and DelegateProvider and its snapshot equals this reference. The
 * hash is the reference's hash, so equal holders hash alike.
 */
package unnamed;

public final class StateHolder4 implements ValueProducer, DelegateProvider
{
   public final TypedStateReference reference;

   public StateHolder4(TypedStateReference reference)
   {
      this.reference = reference;
   }

   @Override
   public final ComposeFunction getSnapshot()
   {
      return this.reference;
   }

   @Override
   public final boolean equals(Object other)
   {
      if (other instanceof ValueProducer && other instanceof DelegateProvider)
      {
         ComposeFunction delegate = ((DelegateProvider)other).getSnapshot();
         return this.reference.equals(delegate);
      }
      else
      {
         return false;
      }
   }

   @Override
   public final int hashCode()
   {
      return this.reference.hashCode();
   }
}
