/*
 * Adapts the platform back-invoked callback to one of two delegate types, chosen by kind. With
 * kind 0 the delegate is a BlockingAction, invoked only when non-null; any other kind casts the
 * delegate to Callback and invokes it.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

public final class BackInvokeAdapter implements OnBackInvokedCallback {

    public final byte kind;
    public final Object delegate;

    public BackInvokeAdapter(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public final void onBackInvoked() {
        byte kind = this.kind;
        Object delegate = this.delegate;
        switch (kind) {
            case 0:
                BlockingAction blockingAction = (BlockingAction) delegate;
                if (blockingAction != null) {
                    blockingAction.invoke();
                    return;
                }
                return;
            default:
                ((Callback) delegate).invoke();
                return;
        }
    }
}
