/*
 * Closes each resource in its registry once, keyed entries first and then the extra list, then
 * calls the onClose hook, which subclasses may override and which runs on every call.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public abstract class CloseableHolder {
    public final CloseableRegistry closeables = new CloseableRegistry();

    public void onClose() {
    }

    public final void close() {
        CloseableRegistry closeables = this.closeables;
        // The closed flag is set before the lock is taken, so a repeated close skips the closing
        // work but still reaches onClose.
        if (!closeables.closed) {
            closeables.closed = true;
            synchronized (closeables.lock) {
                for (AutoCloseable closeable : (Collection<AutoCloseable>) closeables.keyedCloseables.values()) {
                    CloseableRegistry.closeResource(closeable);
                }
                Iterator iterator = closeables.extraCloseables.iterator();
                while (iterator.hasNext()) {
                    CloseableRegistry.closeResource((AutoCloseable) iterator.next());
                }
                closeables.extraCloseables.clear();
            }
        }
        this.onClose();
    }
}
