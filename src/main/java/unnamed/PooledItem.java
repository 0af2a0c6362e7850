/*
 * Reference-counted pin for a pooled item. The first pin registers the item in its owner's
 * pinnedItems and pins the parent read from parentState. The release that brings the count to zero
 * undoes both.
 */
package unnamed;

public final class PooledItem {
    public int pinCount;
    public PooledItem parent;
    public boolean disposed;
    public final Object key;
    public final PinOwner owner;
    public int index;
    public final MutableStateValue parentState;

    public PooledItem(Object object, PinOwner pinOwner) {
        this.key = object;
        this.owner = pinOwner;
        this.index = -1;
        this.parentState = StateFactory.mutableStateOf(null);
    }

    public final void detach() {
        this.owner.pinnedItems.remove(this);
        PooledItem pooledItem = this.parent;
        if (pooledItem != null) {
            pooledItem.release();
        }
        this.parent = null;
    }

    public final PooledItem pin() {
        PooledItem pooledItem;
        if (this.disposed) {
            InternalErrors.reportError("Pin should not be called on an already disposed item ");
        }
        // The parent is pinned only on the step from 0 to 1; for example, pin, pin, release,
        // release pins and releases the parent once each.
        if (this.pinCount == 0) {
            this.owner.pinnedItems.add(this);
            pooledItem = (PooledItem)this.parentState.getValue();
            pooledItem = pooledItem != null ? pooledItem.pin() : null;
            this.parent = pooledItem;
        }
        ++this.pinCount;
        return this;
    }

    public final void release() {
        // A disposed item ignores release entirely.
        if (this.disposed) return;
        if (this.pinCount <= 0) {
            InternalErrors.reportError("Release should only be called once");
        }
        if (--this.pinCount != 0) return;
        this.detach();
    }
}
