/*
 * Restart block for a settings section. When the runtime runs it again, it calls
 * reflectorSettingsSection with the controller, modifier and flags it was built with. The incoming
 * changed argument is ignored, and OR-ing with 1 sets bit 0: flags 6 becomes 7, and flags 7 stays
 * 7.
 */
package unnamed;

import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Kind 1: the Settings section's restart, reflectorSettingsSection again with the same arguments (bit 0 forced). */
public final class RestartLambda implements Function2 {
    public final ConnectionController controller;
    public final Modifier modifier;
    public final int flags;
    public final byte kind;

    public RestartLambda(ConnectionController controller, Modifier modifier, int flags, byte kind) {
        this.controller = controller;
        this.modifier = modifier;
        this.flags = flags;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        RadioSettingsKt.reflectorSettingsSection(controller, modifier, ComposerImpl.wrap(composer), flags | 1);
        return Unit.INSTANCE;
    }
}
