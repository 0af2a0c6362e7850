/*
 * Runs one of three small actions on a captured object, chosen by kind; the captured object's type
 * must match the kind or the cast fails.
 */
package unnamed;

import java.util.List;

public final class CapturedAction extends LambdaBase implements BlockingAction {
    public final byte kind;
    public final Object captured;

    public CapturedAction(Object captured, byte kind) {
        super(0);
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        Object captured = this.captured;
        switch (kind) {
            case 0:
                ((MutableValueState) captured).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                ExitMonitor monitor = (ExitMonitor) captured;
                // The result is true only when the monitor's current state and its phaseState both
                // read PostExit.
                return monitor.currentState() == ExitPhase.PostExit
                        && monitor.phaseState.getValue() == ExitPhase.PostExit;
            default:
                return (List) captured;
        }
    }
}
