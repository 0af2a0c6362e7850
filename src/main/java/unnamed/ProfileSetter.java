package unnamed;

import com.telririx.svxconnect.managers.Profile;

/**
 * Each mode sets profileState to the captured profile.
 */
public final class ProfileSetter implements BlockingAction {
    public final byte mode;
    public final Profile profile;
    public final MutableValueState profileState;

    public ProfileSetter(Profile profile, MutableValueState profileState, byte mode) {
        this.mode = mode;
        this.profile = profile;
        this.profileState = profileState;
    }

    @Override
    public final Object run() {
        byte mode = this.mode;
        VoidResult unit = VoidResult.INSTANCE;
        MutableValueState profileState = this.profileState;
        Profile profile = this.profile;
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
