/*
 * Saved state for a suspended emit. On resume it stores the result, sets the sign bit of label and
 * calls the collector's emit again with itself.
 */
package unnamed;

public final class FlowCollectContinuation extends ContinuationBase {
    public final SwitchingCollector flow;
    public int label;
    public Object result;

    public FlowCollectContinuation(SwitchingCollector switchingCollector, Continuation2 continuation2) {
        super(continuation2);
        this.flow = switchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
