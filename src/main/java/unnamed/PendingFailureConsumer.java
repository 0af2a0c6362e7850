/*
 * Fails every pending request in a PendingSet with the stored EOFException and empties the set;
 * the first argument is ignored.
 */
package unnamed;

import java.io.EOFException;
import java.util.Iterator;
import java.util.function.BiConsumer;

public final class PendingFailureConsumer implements BiConsumer {
    public final EOFException error;

    public PendingFailureConsumer(EOFException error) {
        this.error = error;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object obj, Object obj2) {
        PendingSet pendingSet = (PendingSet) obj2;
        Iterator it = pendingSet.items.iterator();
        while (it.hasNext()) {
            ((PendingRequest) it.next()).future.completeExceptionally(this.error);
            // Removal goes through the iterator, so the set is emptied during the same pass that
            // fails the futures.
            it.remove();
        }
    }
}
