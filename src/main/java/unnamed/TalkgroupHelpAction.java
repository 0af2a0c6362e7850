package unnamed;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Restart lambda of TalkgroupHelpScreen.TalkgroupHelp (every kind is one of its exits). */
public final class TalkgroupHelpAction implements Function2<Object, Object, Object> {
    public final ConnectionController controller;
    public final int changed;
    public final byte kind;

    public TalkgroupHelpAction(ConnectionController controller, int changed, byte kind) {
        this.controller = controller;
        this.changed = changed;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object ignored) {
        TalkgroupHelpScreen.TalkgroupHelp(controller, ComposerImpl.wrap(composer), TextUtils2.toIndex(changed | 1));
        return Unit.INSTANCE;
    }
}
