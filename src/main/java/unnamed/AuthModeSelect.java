/*
 * invoke asks ProfileActions for a setter bound to the coordinator's profile manager and the mode
 * fixed at construction. It passes that setter, with the scope and context, to
 * RadioSettingsKt.launchInScope and returns Unit, so the row can use it as a plain click callback.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/** An auth-mode radio row's action (kind 4; the first commit lacks this class): stores the mode on the active profile. */
public final class AuthModeSelect implements Function0 {
    public final CoroutineScope scope;
    public final Context context;
    public final AppCoordinator coordinator;
    public final AuthType mode;
    public final byte kind;

    public AuthModeSelect(CoroutineScope scope, Context context, AppCoordinator coordinator, AuthType mode, byte kind) {
        this.scope = scope;
        this.context = context;
        this.coordinator = coordinator;
        this.mode = mode;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        RadioSettingsKt.launchInScope(scope, context, (Function1) ProfileActions.setAuthMode(coordinator.profileManager, mode));
        return Unit.INSTANCE;
    }
}
