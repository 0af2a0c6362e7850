/*
 * ProfileCertUpdate is the pure edit handed to editProfile. RepositoryTask starts that edit on the
 * repository's manager with the continuation it is invoked with. The task needs a
 * ProfileCertUpdate made before launch, because it reads the target id from the update itself.
 */
package unnamed

import com.telririx.svxconnect.managers.Profile
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Profile edit after a signed client certificate arrived: the certificate's callsign and e-mail. */
class ProfileCertUpdate(
    @JvmField val profileId: String,
    private val callsign: String,
    private val label: String,
    private val kind: Byte,
) : (Profile) -> Profile {
    /**
     * The field named label becomes certEmail and callsign becomes certCallsign; every other field
     * is copied unchanged.
     */
    override fun invoke(profile: Profile): Profile = profile.copy(certCallsign = callsign, certEmail = label)
}

/** Applies a [ProfileCertUpdate] to its profile in the profile store. */
class RepositoryTask(
    private val repository: ProfileRepository,
    private val update: ProfileCertUpdate,
    completion: Continuation<*>?,
    private val kind: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * The continuation is cast to a Boolean one to match what editProfile yields. The edit may
     * finish at once or suspend, and either result goes straight back to the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { repository.manager.editProfile(update.profileId, update) })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Boolean>)
}
