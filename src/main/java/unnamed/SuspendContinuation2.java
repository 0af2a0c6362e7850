/*
 * Continuation that keeps StateMachine.update's saved locals and result, and re-enters update with
 * false when resumed.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationBase {
   public StateMachine L$0;
   public StateSnapshot L$1;
   public boolean Z$0;
   public Object result;
   public int label;
   public final StateMachine this$0;

   public SuspendContinuation2(StateMachine owner, ContinuationBase completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit is set in label before the re-entry.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.update(false, this);
   }
}
