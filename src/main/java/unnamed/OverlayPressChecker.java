/*
 * Callback that runs onAccept only when both state flags are true and TouchObscureGuard accepts
 * the press time held in pressTimes[0]; other check results publish a message instead.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OverlayPressChecker implements Function0 {
    public final long[] pressTimes;
    public final Function0 onAccept;
    public final boolean withPeriod;
    public final MutableState overlayAllowed;
    public final MutableState buttonEnabled;
    public final MutableState statusMessage;

    public OverlayPressChecker(long[] pressTimes, Function0 onAccept, boolean withPeriod, MutableState overlayAllowed, MutableState buttonEnabled, MutableState statusMessage) {
        this.pressTimes = pressTimes;
        this.onAccept = onAccept;
        this.withPeriod = withPeriod;
        this.overlayAllowed = overlayAllowed;
        this.buttonEnabled = buttonEnabled;
        this.statusMessage = statusMessage;
    }

    @Override
    public final Object invoke() {
        String message;
        // Despite its name, decline holds overlayAllowed; when either flag is false nothing runs
        // and statusMessage keeps its value.
        boolean decline = (Boolean) overlayAllowed.getValue();
        if (decline && ((Boolean) buttonEnabled.getValue()).booleanValue()) {
            // Only the first element of the shared array is read, so the caller must store the
            // press time there before invoking.
            TouchObscureGuard.GestureResult result = TouchObscureGuard.INSTANCE.check(pressTimes[0]);
            switch (result) {
                case OK:
                    this.onAccept.invoke();
                    message = null;
                    break;
                case EARLY_PRESS:
                    message = "Lift your finger and tap Accept again.";
                    break;
                case OBSCURED:
                    // The period is added only when withPeriod is false.
                    message = "Another app is drawing over the screen. Close it, or press OK" + (this.withPeriod ? "" : ".");
                    break;
                default:
                    // An unexpected result returns null rather than Unit.
                    Diagnostics.throwUnknown();
                    return null;
            }
            this.statusMessage.setValue(message);
        }
        return Unit.INSTANCE;
    }
}
