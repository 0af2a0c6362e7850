/*
 * Handle that ties a pending request to its Invocation owner, with an optional cancelable state, a
 * parent link, a waiting node and a handler. isActive needs both an owner and an active
 * cancelable. dispatch forwards to the owner and otherwise answers DispatchResult.IGNORED. dispose
 * marks the owner finished, wakes its notifier and drops every reference, so later calls see no
 * owner.
 */
package unnamed;

public final class RequestHandle {

    public int flags;
    public ActiveState cancelable;
    public LinkNode parent;
    public WaitNode pending;
    public SuspendFunction2 handler;
    public Invocation owner;
    public int state;

    public RequestHandle(Invocation owner) {
        this.owner = owner;
    }

    public final boolean isActive() {
        if (this.owner != null) {
            ActiveState check = this.cancelable;
            if (check != null ? check.isActive() : false) {
                return true;
            }
        }
        return false;
    }

    public final DispatchResult dispatch(Object obj) {
        Invocation invocation = this.owner;
        if (invocation != null) {
            DispatchResult result = invocation.dispatch(this, obj);
            // A null result from the owner also maps to IGNORED.
            if (result != null) {
                return result;
            }
        }
        return DispatchResult.IGNORED;
    }

    public final void dispose() {
        Invocation invocation = this.owner;
        if (invocation != null) {
            invocation.finished = true;
            invocation.notifier.wake();
        }
        this.owner = null;
        this.parent = null;
        this.pending = null;
        this.handler = null;
    }

    /** Sets or clears bit 0x20 of the flags. */
    public final void setFlag(boolean z) {
        int current = this.flags;
        this.flags = z ? current | 0x20 : current & ~0x20;
    }

    public final void setHandler(SuspendFunction2 handler) {
        this.handler = handler;
    }
}
