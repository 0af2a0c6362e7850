/*
 * Selects the profile's id in the owner's repository when variant is 0, and deselects it for any
 * other variant.
 */
package unnamed

import com.telririx.svxconnect.managers.Profile

class ProfileUpdateCollector(
    private val variant: Byte,
    private val owner: StateHolder,
    private val profile: Profile,
) {

    suspend fun run() {
        when (variant) {
            0.toByte() -> {
                owner.profileRepository.selectProfile(profile.profileId)
            }

            else -> {
                owner.profileRepository.deselectProfile(profile.profileId)
            }
        }
    }
}
