/*
 * Owns one app-wide coroutine scope on Dispatchers.Default. Its SupervisorJob keeps one failing
 * child from cancelling the others, and instance builds the service on first access.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Holds the app-lifetime scope of the start-up work; App.onCreate launches StartupServiceTask on it. */
class StartupService {
    @JvmField
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    companion object {
        @JvmField
        val instance: Lazy<StartupService> = lazy { StartupService() }
    }
}
