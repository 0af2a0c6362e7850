/*
 * Records a callsign with its tg value and time, replacing any older entry for the same callsign.
 * Under the manager's lock the list is rebuilt, sorted with EntryComparator and published. It is
 * then pruned and saved, so concurrent updates do not interleave.
 */
package unnamed

import com.telririx.svxconnect.managers.LocalTalkerHistory.Entry
import com.telririx.svxconnect.managers.TalkerHistoryManager
import kotlinx.coroutines.sync.withLock

class TalkerHistoryUpdate(
    private val manager: TalkerHistoryManager,
    private val callsign: String,
    private val tg: Long,
    private val now: Long,
) {
    suspend fun run() {
        manager.lock.withLock {
            // Remove any existing entry for this callsign
            val updated = manager.entries.value
                .filter { it.callsign != callsign }
                .toMutableList()
                .also { it.add(Entry(callsign, tg, now, null)) }
                .sortedWith(EntryComparator())

            manager.entries.value = updated
            manager.prune()
            manager.save()
        }
    }
}
