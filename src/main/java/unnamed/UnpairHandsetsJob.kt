package unnamed

import android.content.Context

import com.telririx.svxconnect.managers.Profile

/**
 * label 0 starts, 1 resumes after authenticate, 2 resumes after unpair.
 */
class UnpairHandsetsJob(
    @JvmField val requireAuth: Boolean,
    @JvmField val context: Context,
    @JvmField val controller: PairingController,
    @JvmField val profile: Profile,
    s: s20?
) : i83(1, s), vr0 {

    @JvmField
    var label: Byte = 0

    override fun create(s: s20): s20 =
        UnpairHandsetsJob(requireAuth, context, controller, profile, s)

    override fun invoke(o: Any?): Any? =
        (create(o as s20) as UnpairHandsetsJob).invokeSuspend(bm3.a)

    override fun invokeSuspend(o: Any?): Any? {
        var result = o
        val label = this.label
        val unit = bm3.a
        val suspended = i40.COROUTINE_SUSPENDED
        when (label.toInt()) {
            0 -> {
                tv3.K(result)
                // On a secure device the user must authenticate before unpairing
                if (requireAuth) {
                    val authenticator = DeviceAuthenticator
                    if (authenticator.isDeviceSecure(context)) {
                        // Set before the call, so a resume lands in branch 1.
                        this.label = 1
                        result = authenticator.authenticate(context, "Unpair handsets", null, this)
                        if (result === suspended) {
                            return suspended
                        }
                        // Any result other than SUCCESS ends the job without unpairing. The
                        // comparison is by identity.
                        if (result !== DeviceAuthenticator.AuthResult.SUCCESS) {
                            return unit
                        }
                    }
                }
            }
            1 -> {
                tv3.K(result)
                // The same check for the resumed path.
                if (result !== DeviceAuthenticator.AuthResult.SUCCESS) {
                    return unit
                }
            }
            2 -> {
                tv3.K(result)
                // unpair already finished. Nothing remains.
                return unit
            }
            else -> {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val pairing = controller.pairing
        val id = profile.id
        // Set before unpair, so a resume lands in branch 2.
        this.label = 2
        if (pairing.unpair(id, this) !== suspended) {
            return unit
        }
        return suspended
    }
}
