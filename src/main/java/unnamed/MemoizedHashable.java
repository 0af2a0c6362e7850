/*
 * Base type holding a cached hash value beside an abstract hash computation that takes a
 * MessageSchema.
 */
package unnamed;

public abstract class MemoizedHashable {
    protected int memoizedHashCode;

    public abstract int computeHash(MessageSchema parcelableSnapshotStateObserver);
}
