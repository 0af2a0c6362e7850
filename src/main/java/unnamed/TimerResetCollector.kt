package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimerResetCollector(
    private val owner: TimerResetOwner,
) {

    suspend fun run(enabled: Boolean) {
        if (enabled) {
            // Waits 750 ms before checking; cancellation during the delay skips both the check and
            // the restart.
            delay(750L)
            val expiry = (owner.settings.zoomLevel.value as Number).toDouble()
            val now = System.currentTimeMillis() / 1000.0
            // No check recorded yet, or at least one day (in ms) since the last one
            if (expiry <= 0.0 || (now - expiry) * 1000.0 >= 8.64E7) {
                owner.performCheck()
            }
            // Any earlier periodic job is cancelled before a new one starts, so at most one runs
            // at a time.
            owner.job?.cancel()
            owner.job = null
            owner.job = owner.scope.launch(block = PeriodicJob(owner, null, 2))
        } else {
            owner.job?.cancel()
            owner.job = null
        }
    }
}
