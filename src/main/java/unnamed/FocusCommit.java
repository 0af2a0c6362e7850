/*
 * One handler class with two modes, chosen by constructor argument order. Port mode keeps every
 * typed text in its state and stores only valid port numbers; host mode acts only when focus
 * leaves the field.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two Settings handlers (the first commit lacks this class). (AppSettings, draft): the host
 * field's focus handler; when the focus leaves, the stored host is trimmed and becomes the draft.
 * (port text, AppSettings): the port field's change handler; the text is kept as typed and a
 * valid port (1..65535) is stored.
 */
public final class FocusCommit implements Function1 {
    public final AppSettings settings;
    public final MutableState state;
    public final boolean port;

    public FocusCommit(AppSettings settings, MutableState draft) {
        this.settings = settings;
        this.state = draft;
        this.port = false;
    }

    public FocusCommit(MutableState portText, AppSettings settings) {
        this.settings = settings;
        this.state = portText;
        this.port = true;
    }

    @Override
    public final Object invoke(Object arg) {
        if (port) {
            String text = (String) arg;
            state.setValue(text);
            Integer value = NumberParsing.toIntOrNull(text);
            // For example, "0" or "70000" update only the text, while "5300" also sets serverPort;
            // text that is not a number parses to null and is ignored.
            if (value != null && value >= 1 && value <= 65535) {
                settings.serverPort.setValue(value);
            }
        } else if (!((FocusState) arg).isFocused()) {
            // This runs only on a focus change that leaves the field unfocused, so gaining focus
            // does nothing. The draft receives the same trimmed text the setting now holds, so the
            // field shows exactly what was stored.
            String trimmed = StringUtils.trim((String) settings.accountName.getValue()).toString();
            settings.accountName.setValue(trimmed);
            state.setValue(trimmed);
        }
        return Unit.INSTANCE;
    }
}
