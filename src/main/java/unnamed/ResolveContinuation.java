/*
 * Resume frame for StateMachine.resolve; it keeps cursor, sink and step between suspensions.
 */
package unnamed;

public final class ResolveContinuation extends ContinuationBase {
   public final StateMachine outer;
   public StateMachine cursor;
   public StateHandle sink;
   public ResolveStep step;
   public Object result;
   public int label;

   public ResolveContinuation(StateMachine outer, ContinuationBase parent) {
      super(parent);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit and keeps the lower label bits, then re-enters outer.resolve with this
      // frame.
      this.label |= Integer.MIN_VALUE;
      return this.outer.resolve(null, this);
   }
}
