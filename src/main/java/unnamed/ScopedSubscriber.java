/*
 * A child subscriber that registers with its parent when constructed and detaches on its first
 * complete. It carries its own scope, which withScope can merge with another scope.
 */
package unnamed;

public final class ScopedSubscriber extends SubscriberBase {
    public final Function1Like scope;
    public final SubscriberBase parent;

    public ScopedSubscriber(long time, IdSet source, Function1Like scope, SubscriberBase parent) {
        super(time, source);
        this.scope = scope;
        this.parent = parent;
        parent.attachChild();
    }

    @Override
    public final void complete() {
        SubscriberBase parent = this.parent;
        // Only the first complete acts. Later calls return without touching the parent.
        if (!completed) {
            // release runs only when this subscriber's time differs from the parent's current
            // time.
            if (time != parent.currentTime()) {
                release();
            }
            parent.detachChild();
            completed = true;
            // releaseLocked runs while holding the shared SubscriberRegistry lock, after the
            // completed flag is set.
            synchronized (SubscriberRegistry.lock) {
                releaseLocked();
            }
            return;
        }
    }

    @Override
    public final Function1Like getScope() {
        return scope;
    }

    @Override
    public final boolean isTerminal() {
        return true;
    }

    @Override
    public final SubscriberBase withScope(Function1Like scope) {
        // The new subscriber attaches to the same parent again, so it needs its own complete to
        // detach.
        return new ScopedSubscriber(time, source, SubscriberRegistry.mergeScopes(scope, this.scope, true), parent);
    }
}
