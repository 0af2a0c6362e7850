/*
 * Runs as a suspend block in a coroutine scope and mirrors one window setting onto the activity
 * for as long as that scope lives. Kind 0 handles the keep-screen-on flag with its sleep timer,
 * and kind 1 handles the requested orientation. Both constructors drop the continuation, and the
 * three-argument one always builds kind 1.
 */
package unnamed

import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.telririx.svxconnect.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * MainActivity's two jobs in its lifecycleScope, which apply the display settings to its window:
 * kind 0 keeps the screen on while the activity is resumed and the keep-screen-on setting
 * (screenOnAlways) is on (onPause clears the flag); kind 1 applies the screen orientation setting
 * (orientationMode: 0 follows the device, 1 portrait, 2 landscape).
 */
class MainScreenJob private constructor(
    private val kind: Byte,
    private val activity: MainActivity,
    private val viewModel: ConnectionController,
) : suspend (CoroutineScope) -> Unit {

    constructor(viewModel: ConnectionController, activity: MainActivity, completion: Continuation<*>?, kind: Byte) : this(kind, activity, viewModel)

    constructor(activity: MainActivity, viewModel: ConnectionController, completion: Continuation<*>?) : this(1, activity, viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        val settings = viewModel.settings
        if (kind == 0.toByte()) {
            // repeatOnLifecycle stops the collection when the activity drops below RESUMED and
            // restarts it on resume, so each resume reapplies the current value.
            activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                settings.screenOnAlways.collect { on ->
                    if (on) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    // The auto-sleep timeout (keepScreenOnMinutes, held by retryDelay; 0 = none):
                    // SuspendTask2 kind 2 clears the flag after it; onPause cancels the job.
                    activity.disposable?.cancel()
                    val minutes = settings.retryDelay.value
                    // The timer is launched in the repeatOnLifecycle block's scope, so leaving
                    // RESUMED cancels it too. The cancel above keeps at most one timer: on with 5
                    // minutes starts one, and off leaves none.
                    activity.disposable = if (on && minutes > 0) launch(block = SuspendTask2(minutes, activity)) else null
                }
            }
        } else {
            // Mode 0 and any unknown value fall back to unspecified.
            settings.orientationMode.collect { mode ->
                activity.requestedOrientation = when (mode) {
                    1 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    2 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
        }
    }
}
