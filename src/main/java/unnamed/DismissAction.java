/*
 * Runs a dialog action chosen by kind. Kind 0 turns the controller's showBattery setting on; every
 * other kind does nothing and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Dialog actions. Kind 0 closes the key help for good: it sets the setting that records the help
 * as seen (TalkgroupHelpScreen shows it only while that setting is off). Kind 14 is the dialog's
 * onDismissRequest, which does nothing: back and outside taps do not close the help.
 */
public final class DismissAction implements Function0<Object> {
    public final ConnectionController controller;
    public final byte kind;

    public DismissAction(ConnectionController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    /**
     * Leaves controller null, so it suits only kinds other than 0, because kind 0 reads the
     * controller.
     */
    public DismissAction(byte kind) {
        this(null, kind);
    }

    @Override
    public Object invoke() {
        if (kind == 0) {
            controller.settings.showBattery.setValue(Boolean.TRUE);
        }
        return Unit.INSTANCE;
    }
}
