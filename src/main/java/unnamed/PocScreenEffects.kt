/*
 * Supplies the side effects, key handler and semantics blocks that the POC screens hand to
 * Compose, each written as a class that implements a function type. The accept dialog's pieces
 * share state. StateEffect follows resume and pause and arms EdgeDetector for hardware keys.
 * AcceptArmEffect reruns on each resume tick and marks the dialog ready after a delay. Both write
 * the one-element readySince array that tap checks compare against. The remaining classes request
 * focus, set the window secure flag, keep the screen on, or tick a clock once a second.
 */
package unnamed

import android.app.Activity
import android.os.SystemClock
import android.view.KeyEvent as AndroidKeyEvent
import android.view.View
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The effects, key handlers and actions PocScreens creates; their bodies were not in the first
// commit and are written here from the calls and comments in PocScreens.

/** How long the accept dialog stays unarmed after it is shown or resumed. */
private const val ACCEPT_ARM_DELAY_MS = 600L

/**
 * Accept dialog: follows the lifecycle. Resuming marks the dialog resumed, counts a resume tick
 * (the arm effect restarts on it) and arms EdgeDetector (the OK and PTT keys accept); pausing disarms it.
 */
class StateEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val currentOnAccept: State<*>,
    private val resumed: MutableState<Any?>,
    private val readySince: LongArray,
    private val resumeTicks: MutableIntState,
    private val ready: MutableState<Any?>,
    private val kind: Byte,
) : (DisposableEffectScope) -> DisposableEffectResult {
    /**
     * The callback reads currentOnAccept when a key fires, so a recomposed onAccept is used
     * without restarting the effect. A value that is not a no-argument function is silently
     * skipped.
     */
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // While the dialog is shown, the first fresh OK or PTT press after arming runs its current accept.
        EdgeDetector.INSTANCE.setOnAccept { (currentOnAccept.value as? () -> Any?)?.invoke() }
        // A single observer handles both events; every other lifecycle event leaves the state as
        // it is.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    resumed.value = true
                    // The tick changes on every resume, even when resumed was already true, so the
                    // arm delay starts over each time the dialog comes back.
                    resumeTicks.intValue += 1
                    // Arms the detector with the resume time; pause disarms it.
                    EdgeDetector.INSTANCE.arm(SystemClock.uptimeMillis())
                }
                Lifecycle.Event.ON_PAUSE -> {
                    resumed.value = false
                    // Setting readySince to Long.MAX_VALUE means no tap time can count as later
                    // than the arming until the arm effect runs again.
                    ready.value = false
                    readySince[0] = Long.MAX_VALUE
                    EdgeDetector.INSTANCE.disarm()
                }
                else -> Unit
            }
        }
        // Adding an observer replays the events up to the owner's current state. If the owner is
        // already resumed, ON_RESUME arrives at once and arms the detector.
        lifecycleOwner.lifecycle.addObserver(observer)
        return object : DisposableEffectResult {
            override fun dispose() {
                // The observer is removed before disarming so that a late resume cannot arm the
                // detector again after the dialog is gone.
                lifecycleOwner.lifecycle.removeObserver(observer)
                // The dialog is gone: keys are no longer swallowed and no accept is left to run.
                EdgeDetector.INSTANCE.disarm()
                EdgeDetector.INSTANCE.setOnAccept(null)
            }
        }
    }
}

/**
 * Accept dialog: arms Accept a short while after the dialog is (again) resumed, and stores when,
 * so a key press carried over from the previous screen cannot accept.
 */
class AcceptArmEffect(
    private val readySince: LongArray,
    private val ready: MutableState<Any?>,
    private val resumed: MutableState<Any?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each run starts unarmed, so a ready flag left by an earlier run never survives a
        // restart. A dialog that is not resumed stays unarmed until the next resume tick restarts
        // the effect.
        ready.value = false
        readySince[0] = Long.MAX_VALUE
        if (resumed.value != true) return
        // If the effect is cancelled during the delay, nothing after it runs and the dialog stays
        // unarmed.
        delay(ACCEPT_ARM_DELAY_MS)
        // On the clock of MotionEvent.getDownTime: OverlayPressChecker accepts a tap that went down after it.
        readySince[0] = SystemClock.uptimeMillis()
        // ready is set only after readySince holds the arming time, so anything that reacts to
        // ready already sees that time.
        ready.value = true
    }
}

/** Accept dialog: hides other apps' overlay windows over the activity while the dialog is shown. */
class ActivityEffect(private val activity: Activity?, private val kind: Byte) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // If the activity or its window is null, the flag is neither set nor cleared.
        val window = activity?.window
        if (window != null) PocScreens.trySetWindowSecureFlag(window, true)
        return object : DisposableEffectResult {
            override fun dispose() {
                // The flag is cleared on the same window captured when the effect started, not on
                // whatever window the activity has at disposal.
                if (window != null) PocScreens.trySetWindowSecureFlag(window, false)
            }
        }
    }
}

/** POC home: keeps the screen on while a pairing dialog is active. */
class ViewLambda(private val view: View, private val dialogActive: Boolean, private val kind: Byte) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // When the effect restarts with a new dialogActive value, or leaves the composition,
        // dispose clears keepScreenOn first. A closed dialog therefore leaves the flag off.
        view.keepScreenOn = dialogActive
        return object : DisposableEffectResult {
            override fun dispose() {
                view.keepScreenOn = false
            }
        }
    }
}

/** Accept dialog: DPAD up/down scroll the details column. */
class ScopeLambda(private val scope: CoroutineScope, private val scrollState: ScrollState) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only DPAD down and up are handled, at 120 pixels per press. Any other key returns false
        // so that other handlers can still receive it.
        val step = when (event.key.nativeKeyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> 120f
            AndroidKeyEvent.KEYCODE_DPAD_UP -> -120f
            else -> return false
        }
        // Both key down and key up return true, so the matching key up is consumed as well, but
        // only key down scrolls. Each press launches its own scroll animation in the given scope.
        if (event.type == KeyEventType.KeyDown) scope.launch { scrollState.animateScrollBy(step) }
        return true
    }
}

/** Accept dialog buttons' semantics: kind 22 Decline, 23 Accept. */
class ConfigLambda(private val kind: Byte) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Every kind other than 22 gets the Accept label, not just kind 23.
        receiver.contentDescription = if (kind.toInt() == 22) "Decline" else "Accept"
    }
}

/** Dialogs: the focus goes to the requester once, when the dialog enters the composition. */
class ColorEffect(private val focusRequester: FocusRequester, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Launched effects run after composition, so the requester is attached to its target when
        // requestFocus is called.
        focusRequester.requestFocus()
    }
}

/** The same focus request for the pairing card (kind 1) and the cancel button (kind 0). */
class ColorEffectAlt(private val focusRequester: FocusRequester, completion: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // kind only tells the two call sites apart; both run the same body.
        focusRequester.requestFocus()
    }
}

/** Result dialog: focus on its OK button for each new result. */
class DetailEffect(private val focusRequester: FocusRequester, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        focusRequester.requestFocus()
    }
}

/** Code entry: ticks the elapsed-realtime clock once a second for the countdown. */
class DeadlineEffect(private val now: MutableLongState, completion: Continuation<*>?, private val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop ends only when the coroutine is cancelled as the effect leaves the composition,
        // and delay is where that cancellation takes effect. Elapsed realtime keeps counting
        // through deep sleep, so the countdown stays correct after the screen turns off.
        while (true) {
            now.longValue = SystemClock.elapsedRealtime()
            delay(1000L)
        }
    }
}

/** Handset models the POC screens treat specially. */
object DeviceCheck {
    /** The PNC380 handset, whose PTT key can also accept a profile. */
    fun isPnc380(model: String?): Boolean = model != null && model.replace("-", "").contains("PNC380", ignoreCase = true)
}
