/*
 * A session that keeps its own merged context but forwards state, forking, attaching, starting,
 * completion and start time to its parent, or to the global session when it has none. Cancelling
 * marks it cancelled, and only a detached session also cancels the parent. Nested activation is
 * refused.
 */
package unnamed;

public final class ForwardingSession extends SessionBase {
    public final boolean cancelParent;
    public Function1Like delegateContext;
    public final SessionBase parent;
    public final boolean isDetached;
    public final long startTime;

    public ForwardingSession(SessionBase parent, Function1Like context, boolean cancelParent, boolean isDetached) {
        super(0L, SessionState.EMPTY);
        this.parent = parent;
        this.cancelParent = cancelParent;
        this.isDetached = isDetached;
        Function1Like parentContext;
        // With no parent, or a parent without a context, the global session's read context is
        // merged instead.
        if (parent == null || (parentContext = parent.getDelegateContext()) == null) {
            parentContext = Sessions.global.readContext;
        }
        this.delegateContext = Sessions.mergeContexts(context, parentContext, cancelParent);
        this.startTime = ThreadIds.current();
    }

    public final SessionBase getDelegate() {
        SessionBase session = this.parent;
        return session == null ? Sessions.global : session;
    }

    @Override
    public final SessionState getState() {
        return getDelegate().getState();
    }

    @Override
    public final SessionBase fork(Function1Like context) {
        Function1Like merged = Sessions.mergeContexts(context, this.delegateContext, true);
        // Without cancelParent, the parent's fork gets no context and is wrapped in a new
        // forwarding session holding the merged one. With it, the merged context goes straight to
        // the parent's fork.
        return !this.cancelParent ? Sessions.forward(getDelegate().fork(null), merged, true) : getDelegate().fork(merged);
    }

    @Override
    public final void attach(ForwardingQueue forwardingQueue) {
        getDelegate().attach(forwardingQueue);
    }

    @Override
    public final void start() {
        getDelegate().start();
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
        // A session that is not detached only flags itself and leaves the parent alone.
        if (this.isDetached) {
            SessionBase session = this.parent;
            if (session != null) {
                session.cancel();
            }
        }
    }

    @Override
    public final Function1Like getDelegateContext() {
        return this.delegateContext;
    }

    @Override
    public final boolean isCompleted() {
        return getDelegate().isCompleted();
    }

    @Override
    public final void deactivateNested() {
        // Always ends by throwing and never returns normally.
        OperationErrors.unsupportedOperation();
        throw null;
    }

    @Override
    public final long getStartTime() {
        return getDelegate().getStartTime();
    }

    @Override
    public final Function1Like getClock() {
        return null;
    }

    @Override
    public final void activateNested() {
        OperationErrors.unsupportedOperation();
        throw null;
    }
}
