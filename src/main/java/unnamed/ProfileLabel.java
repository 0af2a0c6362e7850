/*
 * The composable label lambda reads profile.isDefault each time it runs and emits one of two fixed
 * texts.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import com.telririx.svxconnect.managers.Profile;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The profile card's default button label (kind 0): "Default" on the default profile, else "Set default". */
public final class ProfileLabel implements Function2 {
    public final Profile profile;
    public final byte kind;

    public ProfileLabel(Profile profile, byte kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        ComposerImpl c = ComposerImpl.wrap(composer);
        int flags = (Integer) changed;
        // When (flags & 3) == 2 the caller reports no change, so the composer may skip the text
        // and jump to the group end. Bit 0 tells shouldExecute whether the body must run anyway.
        if (c.shouldExecute(flags & 1, (flags & 3) != 2)) {
            UiStatics.text(profile.isDefault ? "Default" : "Set default", c);
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
