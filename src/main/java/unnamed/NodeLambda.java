/*
 * A two-argument composable body that either skips its group or shows one file name as text,
 * chosen by kind.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The JSON fields' placeholders (21 talk groups, 22 callsigns; the first commit lacks this class). */
public final class NodeLambda implements Function2 {
    public final byte kind;

    public NodeLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        // The lowest bits of changed decide skipping: when the two lowest bits equal 2, the second
        // argument is false, and if execution is refused the group is skipped unchanged.
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Kind 21 shows talkgroups.json, and every other kind, including 22, shows callsigns.json.
        UiStatics.text(kind == 21 ? "talkgroups.json" : "callsigns.json", composer.real);
        return Unit.INSTANCE;
    }
}
