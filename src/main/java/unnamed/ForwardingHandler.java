/*
 * Adapts a Completion to ResultHandler by passing each destination and error code straight to
 * onResult.
 */
package unnamed;

public final class ForwardingHandler implements ResultHandler {
    public final Completion delegate;

    public ForwardingHandler(Completion delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void handle(Endpoint destination, int error) {
        delegate.onResult(destination, error);
    }
}
