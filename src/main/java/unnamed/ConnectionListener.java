/*
 * Receives the result of a metadata load for its owning MetadataLoader. On error it passes the
 * throwable to the host's onLoadFailed. On success it stores the repo and builds an ImeCallbacks
 * processor, first feeding it a set of code-point sequences that depends on the platform. It then
 * marks the host as loaded while holding the host's write lock and posts the pending callbacks to
 * the main handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

public final class ConnectionListener extends EmptyArray {
    public final MetadataLoader owner;

    public ConnectionListener(MetadataLoader metadataLoader) {
        this.owner = metadataLoader;
    }

    @Override
    public final void onError(Throwable th) {
        ((WordBreakIterator) this.owner.host).onLoadFailed(th);
    }

    @Override
    public final void onReady(MetadataRepo metadataRepo) {
        MetadataLoader loader = this.owner;
        loader.metadata = metadataRepo;
        MetadataRepo metadataRepo2 = (MetadataRepo) loader.metadata;
        WordBreakIterator wordBreakIterator = (WordBreakIterator) loader.host;
        DefaultRenderer defaultRenderer = wordBreakIterator.defaultRenderer;
        ContentChecker checker = wordBreakIterator.checker;
        // API 34 and later take the set from PlatformEmojiSets.load; older releases use
        // WidgetHelpers.getEmojiConsistencySet.
        Set emojiConsistencySet = Build.VERSION.SDK_INT >= 34 ? PlatformEmojiSets.load() : WidgetHelpers.getEmojiConsistencySet();
        ImeCallbacks imeCallbacks = new ImeCallbacks();
        imeCallbacks.renderer = defaultRenderer;
        imeCallbacks.metadata = metadataRepo2;
        imeCallbacks.checker = checker;
        if (!emojiConsistencySet.isEmpty()) {
            Iterator it = emojiConsistencySet.iterator();
            while (it.hasNext()) {
                // Each entry is an int array of code points. It becomes a String that is scanned
                // over its full length with a new TextMatcher.
                int[] codePoints = (int[]) it.next();
                String str = new String(codePoints, 0, codePoints.length);
                imeCallbacks.scan(str, 0, str.length(), 1, true, new TextMatcher(str, (byte) 0));
            }
        }
        // The processor is stored before loadState changes and before the pending callbacks are
        // released.
        loader.processor = imeCallbacks;
        WordBreakIterator wordBreakIterator2 = (WordBreakIterator) loader.host;
        ArrayList arrayList = new ArrayList();
        ((ReadWriteLock) wordBreakIterator2.lock).writeLock().lock();
        // Inside the write lock, the state moves to 1 and the pending callbacks are copied out and
        // cleared, so each queued callback is handed over once.
        try {
            wordBreakIterator2.loadState = (byte) 1;
            arrayList.addAll(wordBreakIterator2.pendingCallbacks);
            wordBreakIterator2.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) wordBreakIterator2.lock).writeLock().unlock();
        }
        // The callbacks are dispatched on the main handler's thread after the lock is released,
        // together with the load state read after the unlock.
        wordBreakIterator2.mainHandler.post(new CallbackDispatch(arrayList, wordBreakIterator2.loadState, null));
    }
}
