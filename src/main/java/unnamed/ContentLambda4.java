/*
 * Composable content lambda that draws the talkgroup help screen for one ConnectionController. The
 * variant byte, fixed by the constructor, picks the path. Variant 0 checks the composer's change
 * flags and skips the group when nothing changed. The other variants call TalkgroupHelp directly
 * with flags from TextUtils2.changedFlags(9).
 */
package unnamed;

import com.telririx.svxconnect.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContentLambda4 implements Function2 {
    public final byte variant;
    public final ConnectionController controller;

    /**
     * This constructor always builds variant 0, the path that can skip work.
     */
    public ContentLambda4(ConnectionController connectionController) {
        this.variant = (byte) 0;
        this.controller = connectionController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        ConnectionController connectionController = this.controller;
        ComposeScope composeScope = (ComposeScope) obj;
        Integer num = (Integer) obj2;
        switch (b) {
            case 0: {
                int i = num;
                int i2 = MainActivity.NO_FLAGS;
                // Low bits of the incoming flags: the value counts as changed unless bits 0-1
                // equal 2, and bit 0 is passed along so shouldExecute can decide.
                boolean changed = (i & 3) != 2;
                int i1 = i & 1;
                ComposerHandle composer = (ComposerHandle) composeScope;
                if (composer.shouldExecute(i1, changed)) {
                    TalkgroupHelpScreen.TalkgroupHelp(connectionController, composer, 8);
                } else {
                    // Skipping keeps the composer's group structure intact without running the
                    // screen body again.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1:
                TalkgroupHelpScreen.TalkgroupHelp(connectionController, composeScope, TextUtils2.changedFlags(9));
                return unit;
            default:
                TalkgroupHelpScreen.TalkgroupHelp(connectionController, composeScope, TextUtils2.changedFlags(9));
                return unit;
        }
    }

    /**
     * Lets callers choose the variant. The int argument is not stored.
     */
    public ContentLambda4(ConnectionController connectionController, int i, byte b) {
        this.variant = b;
        this.controller = connectionController;
    }
}
