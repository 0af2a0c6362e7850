/*
 * Parameterless action that updates a UI state and then calls the coordinator, chosen by kind:
 * kind 0 resets the state and unpairs, and any other kind starts pairing.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import com.telririx.svxconnect.pocshare.PocCoordinator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PairingAction implements Function0 {
    public final byte kind;
    public final PocCoordinator pairingHandler;
    public final MutableState pairingState;

    public PairingAction(PocCoordinator function0, MutableState mutableState, byte kind) {
        this.kind = kind;
        this.pairingHandler = function0;
        this.pairingState = mutableState;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.pairingState;
        PocCoordinator pocCoordinator = this.pairingHandler;
        switch (kind) {
            case 0:
                // Kind 0 stores the integer 0 while other kinds store Boolean false, so the state
                // passed in must hold the type its kind writes.
                mutableState.setValue(0);
                pocCoordinator.unpairOnDevice();
                return unit;
            default:
                mutableState.setValue(Boolean.FALSE);
                pocCoordinator.startPairing(true);
                return unit;
        }
    }
}
