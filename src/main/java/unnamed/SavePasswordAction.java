/*
 * Runs as a no-argument callback. When the dirty state is true, it sets it false and launches
 * ProfileActions.setPassword for the stored profile id on the profile manager's scope through
 * RadioSettingsKt.launchInScope. The password state is read at call time, and the callback returns
 * Unit.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Saves an edited password on the profile it was typed for (the first commit lacks this class):
 * only while dirty, which it clears.
 */
public final class SavePasswordAction implements Function0 {
    public final Context context;
    public final MutableState dirty;
    public final MutableState password;
    public final AppCoordinator coordinator;
    public final String profileId;

    public SavePasswordAction(Context context, MutableState dirty, MutableState password, AppCoordinator coordinator, String profileId) {
        this.context = context;
        this.dirty = dirty;
        this.password = password;
        this.coordinator = coordinator;
        this.profileId = profileId;
    }

    @Override
    public final Object invoke() {
        if ((Boolean) dirty.getValue()) {
            // Clearing the flag before the launch means a second invocation before the next edit
            // finds false and launches nothing.
            dirty.setValue(false);
            RadioSettingsKt.launchInScope(coordinator.profileManager.getScope(), context,
                    (Function1) ProfileActions.setPassword(coordinator.profileManager, profileId, (String) password.getValue()));
        }
        return Unit.INSTANCE;
    }
}
