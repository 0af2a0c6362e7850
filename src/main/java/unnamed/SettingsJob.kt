/*
 * A suspend block that empties the shared talker history and saves it while holding the manager's
 * mutex. Because both steps run under the lock, no other writer holding that lock can interleave
 * between the clear and the save.
 */
package unnamed

import com.telririx.svxconnect.managers.TalkerHistoryManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.Continuation

/**
 * PocTask label 11's block (the first commit lacks this class): the Settings tab's "clear local
 * talker history". Under the history manager's lock the entries are emptied and saved, so the
 * stored history (AppSettings.channelFilter) is the empty list.
 */
class SettingsJob(val settings: AppSettings, completion: Continuation<*>?, val label: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val manager = TalkerHistoryManager.Companion.shared
        manager.lock.withLock {
            manager.entries.value = emptyList()
            manager.save()
        }
    }
}
