/*
 * Composable body for a dialog's Save button that renames a profile. On each composition it trims
 * the current name text and enables the button only when something is left. The click handler
 * captures that trimmed string, launches the profile manager's rename for this profile's id in the
 * given scope with the context, and then clears target. The string is taken at composition time,
 * so a click uses the name as it stood when the button last composed.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.telririx.svxconnect.managers.Profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The rename dialog's Save button (the first commit lacks this class): enabled only for a
 * non-blank name; stores the trimmed name on the profile and closes the dialog (clears the target).
 */
public final class RenameConfirmButton implements Function2 {
    public final AppCoordinator coordinator;
    public final CoroutineScope scope;
    public final MutableState name;
    public final MutableState target;
    public final Context context;
    public final Profile profile;

    public RenameConfirmButton(AppCoordinator coordinator, CoroutineScope scope, MutableState name, MutableState target, Context context, Profile profile) {
        this.coordinator = coordinator;
        this.scope = scope;
        this.name = name;
        this.target = target;
        this.context = context;
        this.profile = profile;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        String trimmed = StringUtils.trim((String) name.getValue()).toString();
        ProfilePicker.dialogButton("Save", trimmed.length() > 0, () -> {
            // An all-blank name does nothing on click: "   " trims to "", so there is no rename
            // and target keeps its value.
            if (trimmed.length() > 0) {
                RadioSettingsKt.launchInScope(scope, context,
                        (kotlin.jvm.functions.Function1) ProfileActions.renameProfile(coordinator.profileManager, profile.id, trimmed));
                target.setValue(null);
            }
            return Unit.INSTANCE;
        }, composer.real, 0);
        return Unit.INSTANCE;
    }
}
