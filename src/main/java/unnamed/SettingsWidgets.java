/*
 * Lets the Settings tab call material3's dialog, buttons and outlined text field through
 * Material3Adapters. Every method follows the same path. Slot contents go through content(), which
 * casts ComposerImpl.wrapContent's result to a composable Function2. A null modifier becomes the
 * empty one, the caller's Composer is unwrapped with ComposerImpl.wrap(composer).real, and 0 is
 * passed as the changed flags. No state is kept between calls.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The material3 calls of the Settings tab as R8 left them (unused parameters dropped; the
 * changed/defaults masks keep the original layout and are not needed by the adapters, which take
 * every value). Reached through the holder names RadioSettingsKt uses (AppContainers, FilledButtons,
 * ButtonKit, RadioButtons, SliderKit, ContextUtils.textField).
 */
final class SettingsWidgets {
    /**
     * Each slot object, whether a lambda or a stored label such as StateLambda's, goes through
     * ComposerImpl.wrapContent; a result that is not a Function2 fails the cast here with
     * ClassCastException.
     */
    @SuppressWarnings("rawtypes")
    static Function2 content(Object block) {
        return (Function2) ComposerImpl.wrapContent(block);
    }

    /**
     * Modifier.Companion is the empty modifier, so a null from the caller adds no layout or
     * behaviour.
     */
    static Modifier modifier(Modifier modifier) {
        return modifier == null ? Modifier.Companion : modifier;
    }

    @SuppressWarnings("rawtypes")
    static void alertDialog(Function0 onDismiss, Object confirm, Modifier modifier, Object dismiss, Object title, Object text, Composer composer) {
        Material3Adapters.alertDialog(onDismiss, content(confirm), modifier(modifier), content(dismiss), content(title), content(text),
                ComposerImpl.wrap(composer).real, 0);
    }

    @SuppressWarnings("rawtypes")
    static void textButton(Function0 onClick, Modifier modifier, boolean enabled, Object content, Composer composer) {
        Material3Adapters.textButton(onClick, modifier(modifier), enabled, content(content), ComposerImpl.wrap(composer).real, 0);
    }

    @SuppressWarnings("rawtypes")
    static void outlinedButton(Function0 onClick, Modifier modifier, boolean enabled, Object content, Composer composer) {
        Material3Adapters.outlinedButtonContent(onClick, modifier(modifier), enabled, content(content), ComposerImpl.wrap(composer).real, 0);
    }

    @SuppressWarnings("rawtypes")
    static void textField(String value, Function1 onValueChange, Modifier modifier, boolean enabled, boolean readOnly, TextStyle style,
                          Object label, Object placeholder, Object trailingIcon, Object supportingText, boolean isError,
                          VisualTransformation transformation, InputOptions options, boolean singleLine, int maxLines, int minLines,
                          Composer composer) {
        // A null transformation shows the text as typed and null options use
        // KeyboardOptions.Default; any other options are converted with toKeyboardOptions() before
        // the call.
        Material3Adapters.outlinedTextField(value, onValueChange, modifier(modifier), enabled, readOnly, style, content(label),
                content(placeholder), content(trailingIcon), content(supportingText), isError,
                transformation == null ? VisualTransformation.Companion.getNone() : transformation,
                options == null ? androidx.compose.foundation.text.KeyboardOptions.Companion.getDefault() : options.toKeyboardOptions(),
                singleLine, maxLines, minLines, ComposerImpl.wrap(composer).real, 0, 0);
    }
}
