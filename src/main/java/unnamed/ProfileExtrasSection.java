/*
 * This composable takes the controller, the profile and the composer but emits no UI, so calling
 * it adds nothing to the Settings tab.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;

/**
 * The Settings tab's per-profile extras, between Identity and Switchable Talkgroups (the first
 * commit lacks this class, and no file of it says what the section shows): it shows nothing.
 */
public final class ProfileExtrasSection {
    public static void render(ConnectionController connectionController, Profile profile, ComposeScope composer, int changed) {
    }
}
