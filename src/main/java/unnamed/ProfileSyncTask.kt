package unnamed

import com.telririx.svxconnect.managers.Profile
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * After a login that still matches the active profile: marks the profile activated with its
 * credential fingerprint ([ActivationFingerprint], profile edit kind 22 of [ProfileRequest]).
 * No fingerprint (no credential or no device secret) leaves the profile as it is.
 */
class ProfileSyncTask(
    private val controller: ConnectionController,
    private val profile: Profile,
    completion: Continuation<*>?,
    private val kind: Byte,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend {
            val fingerprint = ActivationFingerprint.INSTANCE.fingerprint(controller.app, profile)
            if (fingerprint != null) {
                @Suppress("UNCHECKED_CAST")
                com.telririx.svxconnect.App.container(controller.app).profiles.manager.editProfile(profile.id, ProfileRequest(fingerprint, 22) as (Profile) -> Profile)
            }
            Unit
        }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
