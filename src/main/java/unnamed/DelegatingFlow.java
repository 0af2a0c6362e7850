/*
 * DataStoreLike decorator in which getData passes straight through, while updateData wraps the
 * transform in a case-2 ResultWrapper before handing it to the delegate.
 */
package unnamed;

public final class DelegatingFlow
implements DataStoreLike {
    public final DataStoreLike delegate;

    public DelegatingFlow(DataStoreLike dataStore) {
        this.delegate = dataStore;
    }

    @Override
    public final Object updateData(SuspendFunction2 transform, Continuation2 continuation) {
        ResultWrapper wrapper = new ResultWrapper(transform, null, (byte)2);
        return this.delegate.updateData(wrapper, continuation);
    }

    @Override
    public final FlowLike getData() {
        return this.delegate.getData();
    }
}
