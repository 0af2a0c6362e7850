/*
 * Pairs a lock object with a value store and a flag store. It is built from given objects, from a
 * plain monitor with two empty ArrayLists, or from a ReentrantLock with long and boolean arrays of
 * the given size.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class LockedBuffer {
    public boolean open;
    public final Object lock;
    public Object values;
    public Object flags;

    public LockedBuffer(SyncSource lock, ValueStore values, FlagStore flags) {
        this.open = true;
        this.lock = lock;
        this.values = values;
        this.flags = flags;
    }

    public LockedBuffer() {
        this.open = true;
        lock = new Object();
        values = new ArrayList();
        flags = new ArrayList();
    }

    public LockedBuffer(final int capacity) {
        this.lock = new ReentrantLock();
        this.values = new long[capacity];
        this.flags = new boolean[capacity];
    }
}
