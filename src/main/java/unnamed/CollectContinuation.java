/*
 * Resumes a suspended Collector.collect call: invokeSuspend stores the result, sets label's top
 * bit, then re-enters owner.collect with itself.
 */
package unnamed;

public final class CollectContinuation extends Continuation2 {
    public final Collector owner;
    public CollectState state;
    public boolean flag;
    public Object result;
    public int label;

    public CollectContinuation(Collector owner, Continuation2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return owner.collect(null, this);
    }
}
