/*
 * ReflectorClient.sendProfileUpdate launches this coroutine body. It computes the fingerprint,
 * then edits the stored profile through the app container's profile manager and returns whatever
 * startCoroutineUninterceptedOrReturn gives back.
 */
package unnamed

import com.telririx.svxconnect.managers.Profile
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * After a login that still matches the active profile: marks the profile activated with its
 * credential fingerprint ([ActivationFingerprint]); the edit is kind 22 of [ProfileRequest], a
 * merged lambda that is not in the build (README), so it is made here: a profile already activated
 * with the same fingerprint is left as it is. No fingerprint (no credential or no device secret)
 * leaves the profile as it is.
 */
class ProfileSyncTask(
    private val controller: ReflectorClient,
    private val profile: Profile,
    completion: Continuation<*>?,
    private val kind: Byte,
) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend {
            // The fingerprint comes from the profile captured when the task was made, not from the
            // stored one.
            val fingerprint = ActivationFingerprint.INSTANCE.fingerprint(controller.app, profile)
            if (fingerprint != null) {
                // The edit works on the profile as it is stored now, so changes saved since the
                // task was made are kept. It stamps the current time when activatedAtMs is 0 or
                // less, or when the stored fingerprint differs in a constant-time comparison. For
                // example, a stored activatedAtMs of 0 is always re-stamped.
                com.telririx.svxconnect.App.container(controller.app).profiles.manager.editProfile(profile.id) { current ->
                    if (current.activatedAtMs <= 0 || !ConstantTime.constantTimeEquals(current.activatedCredFp, fingerprint)) {
                        current.copy(activatedAtMs = System.currentTimeMillis(), activatedCredFp = fingerprint)
                    } else current
                }
            }
            Unit
        }).startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
