/*
 * Unpairs the profile's handsets through the controller's pairing object, optionally after device
 * authentication. State 0 checks requireAuth and, on a secure device, starts authentication. State
 * 1 resumes with the authentication result, and state 2 resumes after unpair. Any authentication
 * result other than AuthResult.SUCCESS ends the job without unpairing.
 */
package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import unnamed.BiometricAuthenticator as DeviceAuthenticator

import com.telririx.svxconnect.managers.Profile

class UnpairHandsetsJob(
    @JvmField val requireAuth: Boolean,
    @JvmField val activityContext: Context,
    @JvmField val controller: PairingController,
    @JvmField val profile: Profile,
    s: s20?
) : i83(1, s), vr0 {

    @JvmField
    var label: Byte = 0

    override fun create(s: s20): s20 =
        UnpairHandsetsJob(requireAuth, activityContext, controller, profile, s)

    override fun invoke(o: Any?): Any? =
        (create(o as s20) as UnpairHandsetsJob).invokeSuspend(Unit)

    override fun invokeSuspend(o: Any?): Any? {
        var result = o
        val label = this.label
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (label.toInt()) {
            0 -> {
                ResultKt.throwOnFailure(result)
                // On a secure device the user must authenticate before unpairing
                if (requireAuth) {
                    val authenticator = DeviceAuthenticator
                    if (authenticator.isDeviceSecure(activityContext)) {
                        this.label = 1
                        result = (suspend { authenticator.authenticate(activityContext, "Unpair handsets", null) }).startCoroutineUninterceptedOrReturn(this as Continuation<Any?>)
                        if (result === suspended) {
                            return suspended
                        }
                        // The check is by identity, so only the SUCCESS constant goes on to
                        // unpair, and any other value returns Unit.
                        if (result !== DeviceAuthenticator.AuthResult.SUCCESS) {
                            return unit
                        }
                    }
                }
            }
            1 -> {
                ResultKt.throwOnFailure(result)
                if (result !== DeviceAuthenticator.AuthResult.SUCCESS) {
                    return unit
                }
            }
            2 -> {
                ResultKt.throwOnFailure(result)
                return unit
            }
            else -> {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val pairing = controller.pairing
        val id = profile.id
        // label is set before the call, so a suspended unpair resumes in state 2, which only
        // returns Unit.
        this.label = 2
        if (pairing.unpair(id, this) !== suspended) {
            return unit
        }
        return suspended
    }
}
