/*
 * Composable help dialog that lists key bindings for talkgroup control, run inside a restart
 * group. It records whether the controller changed and skips the work when nothing did. Otherwise
 * it checks the device match and a settings flag, remembers the key list, a DialogState, two focus
 * requesters and a dismiss action, and launches the dialog with them. Every exit path ends the
 * restart group once and installs a ContentLambda4 so the group can re-run with the same
 * controller and flags.
 */
package unnamed;

import android.os.Build;

import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.window.DialogProperties;
import java.util.List;
import kotlin.collections.builders.ListBuilder;
import kotlin.jvm.functions.Function0;

public abstract class TalkgroupHelpScreen {
    // Key help dialog; skipped on devices the matcher rejects or while the setting flag is set.
    public static final void TalkgroupHelp(ConnectionController controller, ComposeScope composeScope, int i) {
        ComposerImpl startRestartGroup = (ComposerImpl) composeScope;
        startRestartGroup.startRestartGroup(1253412383);
        int $dirty = i;
        // When the caller supplied no change bits for the controller, they are computed here: bit
        // 8 of i selects instance comparison, and the result adds 4 if the controller changed or 2
        // if it did not.
        if ((6 & i) == 0) {
            $dirty |= ((8 & i) == 0
                    ? startRestartGroup.changed(controller)
                    : startRestartGroup.changedInstance(controller))
                    ? 4
                    : 2;
        }
        // With i = 0 and an unchanged controller, $dirty is 2, so (3 & $dirty) != 2 is false and
        // the composer may skip to the group end.
        if (startRestartGroup.shouldExecute(1 & $dirty, (3 & $dirty) != 2)) {
            // Each rememberedValue call reads the next slot in order, so these remember blocks
            // must keep their order and count; Palette.empty marks a slot not yet filled.
            Object current$iv = startRestartGroup.rememberedValue();
            Object object$iv = Palette.empty;
            if (current$iv == object$iv) {
                // The match on manufacturer and model is computed once and cached, since both
                // Build values are fixed while the app runs.
                current$iv = TapGestureDetector.Companion.appliesTo(Build.MANUFACTURER,
                        Build.MODEL);
                startRestartGroup.updateRememberedValue(current$iv);
            }
            Object p0$iv = Boolean.valueOf(((Boolean) current$iv).booleanValue());
            if (!((Boolean) p0$iv).booleanValue()) {
                ResultValue endRestartGroup = startRestartGroup.endRestartGroup();
                if (endRestartGroup != null) {
                    endRestartGroup.handler = new ContentLambda4(controller, i, (byte) 0);
                    return;
                }
                return;
            }
            if (((Boolean) StateCollectors.collectAsState(((AppSettings) controller.settings).showBattery, startRestartGroup)
                    .getValue()).booleanValue()) {
                ResultValue endRestartGroup2 = startRestartGroup.endRestartGroup();
                if (endRestartGroup2 != null) {
                    endRestartGroup2.handler = new ContentLambda4(controller, i, (byte) 1);
                    return;
                }
                return;
            }
            Object current$iv2 = startRestartGroup.rememberedValue();
            // The key list is built only once. The red-key entry is added only when the model
            // check passes, which gives 5 lines instead of 4.
            if (current$iv2 == object$iv) {
                ListBuilder $this$persistentListOf$iv = ListFactory.create();
                $this$persistentListOf$iv.add(new ValuePair("◀  ▶",
                        "Previous / next talkgroup"));
                $this$persistentListOf$iv.add(new ValuePair("OK held",
                        "Lock / unlock the talkgroup"));
                $this$persistentListOf$iv.add(new ValuePair("OK twice",
                        "Mute / unmute the talkgroup"));
                $this$persistentListOf$iv.add(new ValuePair("PTT",
                        "Talk"));
                if (DeviceModels.INSTANCE.isPnc380(Build.MODEL)) {
                    $this$persistentListOf$iv.add(new ValuePair("Red key",
                            "Leave for Android"));
                }
                current$iv2 = ListFactory.build($this$persistentListOf$iv);
                startRestartGroup.updateRememberedValue(current$iv2);
            }
            List lines$iv = (List) current$iv2;
            Object current$iv3 = startRestartGroup.rememberedValue();
            if (current$iv3 == object$iv) {
                current$iv3 = new DialogState(0);
                startRestartGroup.updateRememberedValue(current$iv3);
            }
            DialogState contentState$iv = (DialogState) current$iv3;
            // isLast is true when the selected index reaches the list's last index, for example
            // index 3 of 4 lines or 4 of 5.
            boolean isLast$iv = contentState$iv.getSelectedIndex() == ListFactory.lastIndex(lines$iv);
            Object current$iv4 = startRestartGroup.rememberedValue();
            if (current$iv4 == object$iv) {
                current$iv4 = new FocusRequester();
                startRestartGroup.updateRememberedValue(current$iv4);
            }
            FocusRequester focusRequester$iv$iv = (FocusRequester) current$iv4;
            Object current$iv5 = startRestartGroup.rememberedValue();
            if (current$iv5 == object$iv) {
                current$iv5 = new FocusRequester();
                startRestartGroup.updateRememberedValue(current$iv5);
            }
            FocusRequester focused$iv$iv = (FocusRequester) current$iv5;
            Object current$iv6 = startRestartGroup.rememberedValue();
            if (current$iv6 == object$iv) {
                current$iv6 = new DismissAction((byte) 14);
                startRestartGroup.updateRememberedValue(current$iv6);
            }
            Function0 onDismissRequest$iv = (Function0) current$iv6;
            FocusRequester colorScheme$iv$iv = focusRequester$iv$iv;
            FocusRequester colorScheme2$iv$iv = focused$iv$iv;
            DialogProperties properties$iv = new DialogProperties(false, false, false);
            TextUtils2.launch(onDismissRequest$iv, properties$iv,
                    ComposableLambda.create(792037224,
                            new HelpScreenContent(lines$iv, isLast$iv, contentState$iv, controller, colorScheme2$iv$iv, colorScheme$iv$iv, (byte) 0), startRestartGroup),
                    startRestartGroup,
                    438);
        } else {
            // Nothing changed, so the content already composed is kept without re-running the
            // body.
            startRestartGroup.skipToGroupEnd();
        }
        // Both the executed and the skipped branch reach this point; the early returns above end
        // the group themselves, so it is never ended twice.
        ResultValue endRestartGroup3 = startRestartGroup.endRestartGroup();
        if (endRestartGroup3 != null) {
            endRestartGroup3.handler = new ContentLambda4(controller, i, (byte) 2);
        }
    }

}
