/*
 * Continuation state for SuspendHelpers.awaitResult: invokeSuspend saves the incoming result, sets
 * the top bit of labelBits and calls awaitResult again with null arguments and this object.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase
{
    public PagerEffect owner;
    public Object result;
    public int labelBits;
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.labelBits |= Integer.MIN_VALUE;
        return SuspendHelpers.awaitResult(null, null, this);
    }
    
    public ResumeContinuation(final Continuation continuation) {
        super(continuation);
    }
}
