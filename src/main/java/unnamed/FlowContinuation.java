/*
 * Suspension state for SegmentQueue.execute: it stores the resumed result, sets the sign bit of
 * label and re-enters execute with itself as the continuation.
 */
package unnamed;

public final class FlowContinuation
extends ContinuationBase {
    public Object result;
    public int label;
    public final SegmentQueue outer;

    public FlowContinuation(SegmentQueue segmentQueue, ContinuationBase continuationBase) {
        super(continuationBase);
        this.outer = segmentQueue;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.outer.execute(0, this);
    }
}
