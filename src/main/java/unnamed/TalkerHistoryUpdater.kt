/*
 * Closes active history entries for one callsign by setting their end time to now, then prunes and
 * saves. All of this runs under the manager's lock, so the read, write, prune and save happen as
 * one step.
 */
package unnamed

import com.telririx.svxconnect.managers.TalkerHistoryManager
import kotlinx.coroutines.sync.withLock

class TalkerHistoryUpdater(
    private val manager: TalkerHistoryManager,
    private val callsign: String,
    private val now: Long,
) {
    suspend fun run() {
        manager.lock.withLock {
            val current = manager.entries.value
            // Builds a new list for the entries state. Inactive entries and other callsigns pass
            // through unchanged.
            val updated = current.map { entry ->
                if (entry.callsign == callsign && entry.isActive) {
                    entry.copy(endMs = now)
                } else {
                    entry
                }
            }
            manager.entries.value = updated
            manager.prune()
            manager.save()
        }
    }
}
