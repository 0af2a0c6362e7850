/*
 * Holds suspend blocks that Settings effects launch, plus two helpers for the active profile's
 * certificate files. The effects act only on the states they were keyed on, so Compose restarts
 * them whenever those keys change. Both helpers build the file paths from the profile id and the
 * trimmed, upper-cased callsign.
 */
@file:JvmName("SettingsEffects")

package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

// The Settings tab's LaunchedEffect bodies (the first commit lacks these classes).

/**
 * Kind 9: the port draft follows the stored port (keyed on it): when the draft does not already
 * read as the stored value, it is replaced by it. Kind 10 (keyed on the auth mode and profile id):
 * its body is not in the first commit.
 */
class EffectLambda(val first: Any?, val second: Any?, completion: Continuation<*>?, val kind: Byte) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind.toInt() == 9) {
            val text = first as MutableState<String>
            val stored = (second as State<Number>).value.toInt()
            // Comparing as numbers leaves a draft such as "080" untouched when the stored port is
            // 80, while "abc" or an empty draft parses to null and is replaced by "80".
            if (text.value.toIntOrNull() != stored) text.value = stored.toString()
        }
    }
}

/** Kind 4: an edited password is saved once typing pauses for a second (keyed on the text, so each edit restarts the wait). */
class PasswordEffect(val save: () -> Any?, val dirty: MutableState<Boolean>, completion: Continuation<*>?, val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (dirty.value) {
            // If the text changes during the wait, cancellation is thrown from delay, so save is
            // skipped for the superseded text.
            delay(1000)
            save()
        }
    }
}

/** Whether the active profile has its signed certificate (<profile dir>/<CALLSIGN>.crt). */
fun hasCertificate(context: android.content.Context): Boolean {
    val profile = AppContainers.coordinatorOf(context).profileManager.activeProfile.value
    val callsign = profile.callsign.trim().uppercase(java.util.Locale.ROOT)
    // A blank callsign yields false without touching the file system.
    if (callsign.isEmpty()) return false
    return CredentialPaths.credentialFile(CredentialPaths.profileDirectory(context, profile.id), callsign, "crt").exists()
}

/** Removes the active profile's key, certificate and request, so the next connection requests a fresh certificate. */
fun removeCertificate(context: android.content.Context) {
    val profile = AppContainers.coordinatorOf(context).profileManager.activeProfile.value
    val callsign = profile.callsign.trim().uppercase(java.util.Locale.ROOT)
    val directory = CredentialPaths.profileDirectory(context, profile.id)
    // Each delete result is ignored, so files that are already absent are skipped silently.
    for (extension in listOf("key", "crt", "csr")) CredentialPaths.credentialFile(directory, callsign, extension).delete()
}
