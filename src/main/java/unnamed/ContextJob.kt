/*
 * Copies the callsign and e-mail now held in the app settings into the active profile when the job
 * runs. It finds the coordinator through the context and reads both values once. It then passes
 * the profile manager a copy of the active profile with only those two fields changed.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * PocTask label 10's block (the first commit lacks this class): the Settings tab's identity save.
 * The callsign and e-mail fields write AppSettings (IdentityFieldHandler); this copies them into
 * the active profile, which keeps them (SettingsSyncCollector kind 0 fills the settings from the
 * profile on every start and switch).
 */
class ContextJob(val context: Context, completion: Continuation<*>?, val label: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val coordinator = AppContainers.coordinatorOf(context)
        val settings = coordinator.settings
        coordinator.profileManager.updateActiveProfile { it.copy(callsign = settings.callsign.value, email = settings.email.value) }
    }
}
