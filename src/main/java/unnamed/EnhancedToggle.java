/*
 * Switch handler for the enhanced flag. Given the new checked value, it launches, in the captured
 * scope and context, the update that ProfileActions.setEnhanced builds for the coordinator's
 * profile manager.
 */
package unnamed;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/** The "Enhanced reflector" switch (kind 17; the first commit lacks this class): stores the flag on the active profile. */
public final class EnhancedToggle implements Function1 {
    public final CoroutineScope scope;
    public final Context context;
    public final AppCoordinator coordinator;
    public final byte kind;

    public EnhancedToggle(CoroutineScope scope, Context context, AppCoordinator coordinator, byte kind) {
        this.scope = scope;
        this.context = context;
        this.coordinator = coordinator;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object checked) {
        // An argument that is not a Boolean throws ClassCastException here, before anything is
        // launched.
        RadioSettingsKt.launchInScope(scope, context, (Function1) ProfileActions.setEnhanced(coordinator.profileManager, (Boolean) checked));
        return Unit.INSTANCE;
    }
}
