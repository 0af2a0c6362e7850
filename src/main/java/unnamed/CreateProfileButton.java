/*
 * Draws the new-profile dialog's Create button unless the composer lets the group be skipped. The
 * name is trimmed once per composition. Both the button's enabled flag and its click test that
 * trimmed text. A click hands a CreateProfileCoroutine for that text to launchInScope, then hides
 * the dialog through the shared visible state.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The new-profile dialog's Create button (the first commit lacks this class): enabled only for a
 * non-blank name; creates the profile with the trimmed name and switches to it
 * (CreateProfileCoroutine), then closes the dialog.
 */
public final class CreateProfileButton implements Function2 {
    public final CoroutineScope scope;
    public final Context context;
    public final AppCoordinator coordinator;
    public final MutableState name;
    public final MutableState visible;

    public CreateProfileButton(CoroutineScope scope, Context context, AppCoordinator coordinator, MutableState name, MutableState visible) {
        this.scope = scope;
        this.context = context;
        this.coordinator = coordinator;
        this.name = name;
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        // When the composer reports nothing to redo, the group is skipped and the button keeps
        // what it last drew.
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        String trimmed = StringUtils.trim((String) name.getValue()).toString();
        // The click uses trimmed from the latest composition, so "  Home " creates "Home". Input
        // of only spaces disables the button, and a click then does nothing.
        ProfilePicker.dialogButton("Create", trimmed.length() > 0, () -> {
            if (trimmed.length() > 0) {
                RadioSettingsKt.launchInScope(scope, context, new CreateProfileCoroutine(coordinator.profiles, trimmed, null));
                visible.setValue(false);
            }
            return Unit.INSTANCE;
        }, composer.real, 0);
        return Unit.INSTANCE;
    }
}
