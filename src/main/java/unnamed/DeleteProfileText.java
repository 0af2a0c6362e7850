/*
 * Draws the delete-confirmation sentence naming a profile, unless the composer lets the group be
 * skipped.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The delete dialog's body (kind 1; the first commit lacks this class): which profile goes. */
public final class DeleteProfileText implements Function2 {
    public final Profile profile;
    public final byte kind;

    public DeleteProfileText(Profile profile, byte kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // A blank display name shows as Default. "Home" gives: Delete the profile “Home” and its
        // settings?
        String name = StringUtils.isBlank(profile.displayName) ? "Default" : profile.displayName;
        ProfilePicker.dialogText("Delete the profile \u201c" + name + "\u201d and its settings?", composer.real, 0);
        return Unit.INSTANCE;
    }
}
