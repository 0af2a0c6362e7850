/*
 * Continuation for HandlerHost.process. invokeSuspend records the resumed result, sets the top bit
 * of label and calls process on the bound host again with this object.
 */
package unnamed;

public final class SuspendingHandler extends ContinuationBase {
    public HandlerHost saved;
    public Object result;
    public int label;
    public final HandlerHost host;

    public SuspendingHandler(HandlerHost host, ContinuationBase continuationBase) {
        super(continuationBase);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.host.process(this);
    }
}
