/*
 * Maps a Profile to profile.copy, passing every field of the input through except one, which takes
 * the captured rate. The rate sits in the slot after callsignInfoJson and before
 * localTalkerHistoryJson, so this call must change if copy's parameters are added or reordered.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;

import kotlin.jvm.functions.Function1;

public final class ProfileRateUpdater implements Function1 {
	public final double rate;

	public ProfileRateUpdater(double rate) {
		this.rate = rate;
	}

	@Override
	public final Object invoke(Object obj) {
		Profile profile = (Profile) obj;
		return profile.copy(profile.id, profile.displayName, profile.reflectorDomain, profile.reflectorPort, profile.callsign, profile.authMode, profile.email, profile.password, profile.isDefault, profile.talkGroupList, profile.monitorTalkGroups, profile.mutedTgsJson, profile.lastSelectedTgId, profile.lastActiveTalkGroupId, profile.panicTalkGroup, profile.tgInfoJson, profile.callsignInfoJson, this.rate, profile.localTalkerHistoryJson, profile.manualDisconnect, profile.certCallsign, profile.certEmail, profile.enhancedReflector, profile.mapRadiusKm, profile.mapInfoAutoUpdate, profile.showOfflineNodes, profile.activatedAtMs, profile.activatedCredFp);
	}
}
