/*
 * This composable lambda draws the picker's profile list and wires its three row actions. It reads
 * the list and the active profile from state on each composition and gives profileList three
 * callbacks. Switch launches the manager call through launchInScope and hides the picker. Rename
 * and Delete hand the tapped profile to ProfileSetter with the rename or the delete target state,
 * and that state is what opens the matching dialog. The three icon contents are made once per
 * class and shared by every row.
 */
package unnamed;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.telririx.svxconnect.managers.Profile;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The profile picker dialog's list (the first commit lacks this class): every profile with Switch
 * (switches through the profile manager and closes the picker), Rename and Delete (they set the
 * rename or delete target, which opens that dialog).
 */
public final class ProfileListContent implements Function2 {
    /**
     * The icon contents are created when the class loads, so every composition and every row
     * reuses the same three objects.
     */
    static final Object switchIcon = UiStatics.singleton(-1211, 0);
    static final Object renameIcon = UiStatics.singleton(-1212, 10);
    static final Object deleteIcon = UiStatics.singleton(-1213, 11);

    public final MutableState profilesState;
    public final CoroutineScope scope;
    public final Context context;
    public final AppCoordinator coordinator;
    public final MutableState activeProfileState;
    public final MutableState listState;
    public final MutableState pickerVisible;
    public final MutableState renameTarget;
    public final MutableState deleteTarget;

    public ProfileListContent(MutableState profilesState, CoroutineScope scope, Context context, AppCoordinator coordinator,
                              MutableState activeProfileState, MutableState listState, MutableState pickerVisible, MutableState renameTarget,
                              MutableState deleteTarget) {
        this.profilesState = profilesState;
        this.scope = scope;
        this.context = context;
        this.coordinator = coordinator;
        this.activeProfileState = activeProfileState;
        this.listState = listState;
        this.pickerVisible = pickerVisible;
        this.renameTarget = renameTarget;
        this.deleteTarget = deleteTarget;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        // Same skip rule as the other restart lambdas: unless bit 0 forces it, a no-change marker
        // in bits 0-1 lets the composer skip the whole list.
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // activeProfileState must hold a Profile: a null value throws here before any row is
        // drawn. composer.real is the underlying Composer that the composable expects, and the
        // trailing 0 passes no changed bits.
        ProfilePicker.profileList((List<Profile>) profilesState.getValue(), ((Profile) activeProfileState.getValue()).id, profile -> {
            // The switch is not run here. It is launched in scope through launchInScope, whose
            // guard swallows any failure except cancellation.
            RadioSettingsKt.launchInScope(scope, context, (kotlin.jvm.functions.Function1) ProfileActions.switchProfile(coordinator.profileManager, profile.id));
            // The picker closes at once, before the launched switch has finished.
            pickerVisible.setValue(false);
            return Unit.INSTANCE;
        }, profile -> {
            // Kind 0 pairs the setter with renameTarget; the delete callback below uses kind 1
            // with deleteTarget.
            new ProfileSetter(profile, renameTarget, (byte) 0).invoke();
            return Unit.INSTANCE;
        }, profile -> {
            new ProfileSetter(profile, deleteTarget, (byte) 1).invoke();
            return Unit.INSTANCE;
        }, SettingsWidgets.content(switchIcon), SettingsWidgets.content(renameIcon), SettingsWidgets.content(deleteIcon), composer.real, 0);
        return Unit.INSTANCE;
    }
}
