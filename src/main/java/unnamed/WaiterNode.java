/*
 * Linked node holding a thread. The no-argument constructor stores the calling thread through
 * FutureSync.atomics; SENTINEL uses the int constructor and stores none.
 */
package unnamed;

public final class WaiterNode {
    public static final WaiterNode SENTINEL = new WaiterNode(0);
    public volatile Thread thread;
    public volatile WaiterNode next;

    public WaiterNode() {
        final Thread currentThread = Thread.currentThread();
        FutureSync.atomics.putThread(this, currentThread);
    }

    public WaiterNode(int unused) {
    }
}
