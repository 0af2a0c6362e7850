/*
 * Continuation state for the suspending DataFetcher.fetch, with fields for values kept across
 * suspension. invokeSuspend stores the resumed result, sets the top bit of label and re-enters
 * fetch with this object.
 */
package unnamed;

public final class DataFetchContinuation extends ContinuationBase {

    public SuspendFunction2 block;
    public WidgetData data;
    public WidgetHost host;
    public AnimationTarget target;
    public LongRef ref;
    public float value;
    public Object result;
    public int label;

    public DataFetchContinuation(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DataFetcher.fetch(null, 0L, 0, null, this);
    }
}
