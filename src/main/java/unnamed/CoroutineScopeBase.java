/*
 * Adapts one of two delegate types to the connection and transaction interfaces. Variant 0
 * forwards both getDatabase and withTransaction to a StateMachine, and any other variant forwards
 * them to a ConnectionPoolHolder. Nothing is checked at construction, so a delegate that doesn't
 * match its variant fails with ClassCastException on the first call.
 */
package unnamed;

public final class CoroutineScopeBase implements ConnectionProvider, TransactionRunner
{
   public final byte variant;
   public final Object delegate;

   @Override
   public final DbConnection getDatabase()
   {
      byte variant = this.variant;
      Object delegate = this.delegate;
      switch (variant)
      {
         case 0:
            return ((StateMachine)delegate).connection;
         default:
            return ((ConnectionPoolHolder)delegate).connection;
      }
   }

   @Override
   public final Object withTransaction(String label, Function1Like block, ContinuationBase continuation)
   {
      byte variant = this.variant;
      Object delegate = this.delegate;
      switch (variant)
      {
         case 0:
            return ((StateMachine)delegate).withTransaction(label, block, continuation);
         default:
            return ((ConnectionPoolHolder)delegate).withTransaction(label, block, continuation);
      }
   }

   public CoroutineScopeBase(Object delegate, byte variant)
   {
      this.variant = variant;
      this.delegate = delegate;
   }
}
