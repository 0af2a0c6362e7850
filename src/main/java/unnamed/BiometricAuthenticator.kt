/*
 * Shows a system prompt that accepts strong biometrics or the device credential, from a coroutine,
 * and maps the outcome onto the four AuthResult values. authenticate first checks isDeviceSecure.
 * On API 30+ it also asks BiometricManager whether AUTHENTICATORS can run. Only then does it
 * suspend on the main thread until a prompt callback resumes it. Cancelling the calling coroutine
 * cancels the prompt through a shared CancellationSignal.
 */
package unnamed

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

object BiometricAuthenticator {

    /**
     * The same flags drive both the availability check and the prompt on API 30+, so the two agree
     * on what may be used.
     */
    private const val AUTHENTICATORS =
        BiometricManager.Authenticators.BIOMETRIC_STRONG or
                BiometricManager.Authenticators.DEVICE_CREDENTIAL

    enum class AuthResult { SUCCESS, CANCELLED, NOT_SECURE, UNAVAILABLE }

    fun isDeviceSecure(context: Context): Boolean {
        // A missing KeyguardManager counts as not secure, so authenticate then returns NOT_SECURE.
        val km = context.getSystemService(KeyguardManager::class.java) ?: return false
        return km.isDeviceSecure
    }

    suspend fun authenticate(
        activityContext: Context,
        title: String,
        subtitle: String?,
    ): AuthResult = withContext(Dispatchers.Main) {
        if (!isDeviceSecure(activityContext)) return@withContext AuthResult.NOT_SECURE
        // Below API 29 no prompt is built, so those devices always get UNAVAILABLE.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return@withContext AuthResult.UNAVAILABLE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bm = activityContext.getSystemService(BiometricManager::class.java)
            // A null BiometricManager is treated as missing hardware, which maps to UNAVAILABLE.
            // On API 29 this check is skipped and the prompt is tried directly.
            val status = bm?.canAuthenticate(AUTHENTICATORS)
                ?: android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
            when (status) {
                android.hardware.biometrics.BiometricManager.BIOMETRIC_SUCCESS -> {}
                android.hardware.biometrics.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                    return@withContext AuthResult.NOT_SECURE
                else -> return@withContext AuthResult.UNAVAILABLE
            }
        }

        suspendCancellableCoroutine { cont ->
            val signal = CancellationSignal()
            cont.invokeOnCancellation { try { signal.cancel() } catch (e: Throwable) {} }
            val builder = BiometricPrompt.Builder(activityContext)
                .setTitle(title)
            if (subtitle != null) builder.setSubtitle(subtitle)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                builder.setAllowedAuthenticators(AUTHENTICATORS)
            } else {
                @Suppress("DEPRECATION")
                builder.setDeviceCredentialAllowed(true)
            }
            val prompt = builder.build()
            try {
                // The callbacks and the catch resume only while the continuation is active, so a
                // late error after cancellation cannot resume it a second time.
                prompt.authenticate(signal, activityContext.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                        if (cont.isActive) cont.resume(AuthResult.SUCCESS)
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                        if (cont.isActive) cont.resume(AuthResult.CANCELLED)
                    }
                })
            } catch (e: Exception) {
                if (cont.isActive) cont.resume(AuthResult.UNAVAILABLE)
            }
        }
    }
}
