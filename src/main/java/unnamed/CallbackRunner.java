/*
 * Gives the consumer a WidgetCallback when the node starts and null when it stops, so the consumer
 * holds the callback only while the node is started.
 */
package unnamed;

public final class CallbackRunner extends NodeBase {
    public CallbackConsumer callback;
    public final WidgetCallback runnable;

    public CallbackRunner(CallbackConsumer consumer) {
        this.callback = consumer;
        this.runnable = new WidgetCallback(this, (byte) 12);
    }

    @Override
    public final void onStart() {
        this.callback.invoke(this.runnable);
    }

    @Override
    public final void onStop() {
        this.callback.invoke(null);
    }
}
