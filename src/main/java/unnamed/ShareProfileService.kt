/*
 * Backs the profile and connection API by reading and changing the profile store and connection
 * state held by the shared coordinator, and by checking each profile's credential files on disk.
 * Profile lookups read the current snapshot from storeFlow.value, so each call sees the list as it
 * is at that moment. Reconnects are launched on the coordinator's scope, while stop and disconnect
 * run on the main dispatcher. Certificate checks reuse one cached expiry keyed on file metadata,
 * so repeated problem checks skip PEM parsing while the files stay unchanged.
 */
package unnamed

import com.telririx.svxconnect.App
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.pocshare.ConfigValue
import com.telririx.svxconnect.pocshare.PocShareSettings as DeviceSettingsTransfer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.security.PrivateKey
import java.security.cert.X509Certificate
import unnamed.AppCoordinator as StateHolder
import unnamed.PemReader as PemFiles

public class ShareProfileService(private val context: StateHolder, private val app: App) : ProfileConnectionApi {

    public override fun reconnect(acceptNewFingerprint: Boolean) {
        // Fire-and-forget: the call returns before the reconnect attempt runs, and its outcome is
        // left to the connection manager.
        context.scope.launch { context.connectionManager.maybeReconnect(acceptNewFingerprint) }
    }

    /** Waits up to a minute for the connection to settle, then stops it on the main thread. */
    public override suspend fun stopConnection(cooldown: Boolean) {
        // A timeout yields null and is ignored, so stop still runs after at most 60 seconds.
        withTimeoutOrNull(60000L) { context.connectionManager.awaitIdle() }
        withContext(Dispatchers.Main) { context.connectionManager.stop(cooldown) }
    }

    /**
     * Makes [profileId] the default and active profile and deletes every other
     * profile except [afterwards]. Returns false when [profileId] is not stored.
     */
    public override suspend fun promoteAndKeepOnly(
        profileId: String,
        afterwards: String?,
    ): Boolean? {
        val cm = context.profileManager
        // Returns false before any change when the id is not stored; otherwise the result is
        // always true, even if the wait below times out.
        val pick = cm.storeFlow.value.profiles.firstOrNull { it.profileId == profileId } ?: return false
        cm.setDefaultProfile(profileId)
        cm.switchProfile(profileId)
        // The store is read again after the switch, so the loop sees those updates; a null
        // afterwards keeps only profileId.
        cm.storeFlow.value.profiles.forEach { p ->
            if (p.profileId != profileId && p.profileId != afterwards) cm.deleteProfile(p.profileId)
        }
        // Give the switch up to five seconds to take effect.
        withTimeoutOrNull(5000L) {
            context.profileManager.activeProfile.first { it.profileId == profileId }
        }
        return true
    }

    /** Certificate expiry memoised on the key, certificate and signing-request file fingerprints. */
    @Volatile
    private var expiryCache: Pair<List<Any>, Long?>? = null
    public override fun profileProblem(profileId: String): String? {
        val profile = context.profileManager.storeFlow.value.profiles.firstOrNull { it.profileId == profileId }
            ?: return "Profile damaged, re-pair."
        // Password profiles need only a non-empty password; every other auth mode is checked
        // through its key and certificate files below.
        if (profile.authMode == AuthType.CallPassword) {
            return if (profile.password.isNullOrEmpty()) "Profile damaged, re-pair." else null
        }
        val call = profile.callsign.trim().uppercase()
        if (call.isEmpty()) return "Profile damaged, re-pair."
        val dir = CredentialPaths.profileDir(app, profileId)
        val key = CredentialPaths.credentialFile(dir, call, "key")
        val crt = CredentialPaths.credentialFile(dir, call, "crt")
        val csr = CredentialPaths.credentialFile(dir, call, "csr")
        // A change in either file's modification time or size, or the signing request appearing or
        // vanishing, makes the list differ and forces a fresh read.
        val fp = listOf(
            key.lastModified(), key.length(), crt.lastModified(), crt.length(),
            csr.exists(),
        )
        val cached = expiryCache
        // The cache holds one entry, so checking two profiles in turn rereads each time; a cached
        // null from a failed read is reused until the files change.
        val notAfter = if (cached != null && cached.first == fp) {
            cached.second
        } else {
            runCatching {
                val priv = PemFiles.readPrivateKey(key)
                // The certificate is read only when the key parses to a PrivateKey and the signing
                // request exists; otherwise the expiry is null and the profile reads as damaged.
                val cert = if (priv is PrivateKey && csr.exists()) {
                    (PemFiles.readCertificates(crt).firstOrNull() as? X509Certificate)
                } else {
                    null
                }
                cert?.notAfter?.time
            }.getOrNull().also { expiryCache = fp to it }
        }
        return when {
            notAfter == null -> "Profile damaged, re-pair."
            // The comparison uses the current time on every call, so a cached expiry still turns
            // into the expired message once it passes; notAfter 1000 against now 1000 counts as
            // expired.
            notAfter <= System.currentTimeMillis() -> "Certificate expired: share again from the phone."
            else -> null
        }
    }

    public override fun certificateNotAfterMs(profileId: String): Long? {
        val profile = context.profileManager.storeFlow.value.profiles
            .firstOrNull { it.profileId == profileId }
        // Only EmailCert profiles report an expiry; unlike profileProblem, this reads the
        // certificate on every call, uses no cache and does not check the key or signing request.
        if (profile == null || profile.authMode != AuthType.EmailCert) return null
        val call = profile.callsign.trim().uppercase()
        if (call.isEmpty()) return null
        val crt = CredentialPaths.credentialFile(CredentialPaths.profileDir(app, profileId), call, "crt")
        return runCatching {
            (PemFiles.readCertificates(crt).firstOrNull() as? X509Certificate)?.notAfter?.time
        }.getOrNull()
    }

    public override fun hasProfile(profileId: String): Boolean {
        return context.profileManager.storeFlow.value.profiles
            .any { it.profileId == profileId }
    }

    /** Null while disconnected with no reconnect running. */
    public override fun connectedProfileId(): String? {
        val cm = context.connectionManager
        // A Disconnected state with an active backoff job still reports the active profile, since
        // a reconnect is pending.
        if (cm.connectionState.value == ConnectionState.Disconnected) {
            val job = cm.backoffJob
            if (job == null || !job.isActive) return null
        }
        return context.profileManager.activeProfile.value.profileId
    }

    /** Adds [profile] to the store with its active flag cleared. */
    public override suspend fun addInactiveProfile(profile: Profile) {
        context.profileManager.addProfile(profile.copy(isDefault = false))
    }

    /**
     * Deletes a profile's store entry and credential files. When the active
     * profile is deleted the connection is dropped and, unless it is the only
     * profile, "p_default" (created if missing), or another profile when
     * "p_default" itself is deleted, becomes default and active first.
     */
    public override suspend fun deleteProfileData(id: String) {
        val cm = context.profileManager
        if (cm.activeProfile.value.profileId == id) {
            // The connection is dropped on the main dispatcher whether or not another profile
            // remains to switch to.
            withContext(Dispatchers.Main) { context.connectionManager.disconnect() }
            if (cm.storeFlow.value.profiles.size > 1) {
                // Deleting any other id picks the stored p_default or creates it; deleting
                // p_default picks the first other profile, which must exist because the size check
                // passed.
                val newDef = cm.storeFlow.value.profiles
                    .firstOrNull { it.profileId != id && (it.profileId == "p_default" || id == "p_default") }
                    ?: Profile(id = "p_default", displayName = "Default", isDefault = true).also { cm.addProfile(it) }
                cm.setDefaultProfile(newDef.profileId)
                cm.switchProfile(newDef.profileId)
            }
        }
        cm.deleteProfile(id)
        // Failures removing the directory are swallowed, so the store entry is gone even if files
        // remain.
        runCatching { CredentialPaths.profileDir(app, id).deleteRecursively() }
    }

    public override fun readDeviceSettings(): Map<String, ConfigValue> = DeviceSettingsTransfer.INSTANCE.read(context.settings)

    public override fun applyDeviceSettings(settings: Map<String, ConfigValue>): List<String> =
        DeviceSettingsTransfer.INSTANCE.apply(context.settings, settings)
}
