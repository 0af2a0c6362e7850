/*
 * Hands out the shared TalkerHistoryManager held in TalkerHistoryManager.historyKey; the class
 * keeps no state of its own.
 */
package unnamed;

import com.telririx.svxconnect.managers.TalkerHistoryManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** TalkerHistoryManager's companion: the process-wide manager, created on first use. */
public final class TalkerHistoryManagerCompanion {
    /**
     * The marker argument is ignored.
     */
    public TalkerHistoryManagerCompanion(DefaultConstructorMarker marker) {
    }

    public final TalkerHistoryManager getShared() {
        return (TalkerHistoryManager) TalkerHistoryManager.historyKey.getValue();
    }
}
