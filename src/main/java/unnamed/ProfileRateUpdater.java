package unnamed;

import com.telririx.svxconnect.managers.Profile;

import kotlin.jvm.functions.Function1;

/**
 * Applies the stored rate to a profile by building a new one with Profile.copy.
 */
public final class ProfileRateUpdater implements Function1 {
	public final double rate;

	public ProfileRateUpdater(double rate) {
		this.rate = rate;
	}

	@Override
	public final Object invoke(Object obj) {
		Profile profile = (Profile) obj;
		return profile.copy(profile.getId(), profile.getDisplayName(), profile.getReflectorDomain(), profile.getReflectorPort(), profile.getCallsign(), profile.getAuthMode(), profile.getEmail(), profile.getPassword(), profile.isDefault(), profile.getTalkGroupList(), profile.getMonitorTalkGroups(), profile.getMutedTgsJson(), profile.getLastSelectedTgId(), profile.getLastActiveTalkGroupId(), profile.getPanicTalkGroup(), profile.getTgInfoJson(), profile.getCallsignInfoJson(), this.rate, profile.getLocalTalkerHistoryJson(), profile.getManualDisconnect(), profile.getCertCallsign(), profile.getCertEmail(), profile.getEnhancedReflector(), profile.getMapRadiusKm(), profile.getMapInfoAutoUpdate(), profile.getShowOfflineNodes(), profile.getActivatedAtMs(), profile.getActivatedCredFp());
	}
}
