package unnamed;

import com.telririx.svxconnect.managers.Profile;

/**
 * Applies the stored rate to a profile by building a new one with Profile.copy.
 */
public final class ProfileRateUpdater implements Function1Like {
	public final double rate;

	public ProfileRateUpdater(double rate) {
		this.rate = rate;
	}

	@Override
	public final Object invoke(Object obj) {
		Profile profile = (Profile) obj;
		return Profile.copy(profile, null, null, null, 0, null, null, null, null, false, null, null, null, 0L, 0L, 0L, null, null, this.rate, null, null, null, false, 0, false, false, 0L, null, 268304383);
	}
}
