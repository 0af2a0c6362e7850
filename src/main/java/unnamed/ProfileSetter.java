/*
 * Zero-argument callback that stores the captured Profile into a Compose MutableState and returns
 * Unit.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import com.telririx.svxconnect.managers.Profile;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfileSetter implements Function0 {
    public final byte mode;
    public final Profile profile;
    public final MutableState profileState;

    public ProfileSetter(Profile profile, MutableState profileState, byte mode) {
        this.mode = mode;
        this.profile = profile;
        this.profileState = profileState;
    }

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        Unit unit = Unit.INSTANCE;
        MutableState profileState = this.profileState;
        Profile profile = this.profile;
        // Mode 0 and every other mode set profileState to profile, so the mode byte does not
        // change the result.
        switch (mode) {
            case 0:
                profileState.setValue(profile);
                return unit;
            default:
                profileState.setValue(profile);
                return unit;
        }
    }

}
