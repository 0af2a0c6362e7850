/*
 * Draws one Settings profile-dialog control, chosen by kind, over a single MutableState that it
 * reads and writes. invoke takes the Composer and the changed flags and may skip the body;
 * otherwise it calls ProfilePicker with a callback that writes the state back. The state's type
 * depends on kind: Boolean for 10, 12 and 14, String for 13 and 15, and nullable for 11 and 17. A
 * mismatched type fails the cast.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The Settings tab's composable bodies over one state, chosen by kind (the first commit lacks this
 * class): 10 the password show/hide toggle; the profile dialogs' Cancel/Close buttons (11 rename,
 * 12 picker, 14 new profile, 17 delete) that close their dialog, and the name fields (13 rename,
 * 15 new profile).
 */
public final class StateLambda implements Function2 {
    /**
     * Both labels are built once when the class loads and are reused by every rename and
     * new-profile field.
     */
    static final Object renameNameLabel = UiStatics.singleton(-1201, 15);
    static final Object newNameLabel = UiStatics.singleton(-1202, 13);

    public final MutableState state;
    public final byte kind;

    public StateLambda(MutableState state, byte kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        // For example, changed 2 gives (0, false) and changed 1 gives (1, true).
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        MutableState state = this.state;
        switch (this.kind) {
            case 10: {
                boolean visible = (Boolean) state.getValue();
                // visible is read at composition, so a click writes its opposite; a second click
                // before recomposition writes the same value again.
                ProfilePicker.visibilityToggle(visible, () -> {
                    state.setValue(!visible);
                    return Unit.INSTANCE;
                }, composer.real, 0);
                break;
            }
            case 12:
            case 14:
                ProfilePicker.dialogButton(this.kind == 12 ? "Close" : "Cancel", true, () -> {
                    state.setValue(false);
                    return Unit.INSTANCE;
                }, composer.real, 0);
                break;
            case 13:
            case 15:
                ProfilePicker.nameField((String) state.getValue(), value -> {
                    state.setValue(value);
                    return Unit.INSTANCE;
                }, SettingsWidgets.content(this.kind == 13 ? renameNameLabel : newNameLabel), composer.real, 0);
                break;
            default:
                // 11 and 17: the rename and delete dialogs close by clearing their target profile.
                ProfilePicker.dialogButton("Cancel", true, () -> {
                    state.setValue(null);
                    return Unit.INSTANCE;
                }, composer.real, 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
