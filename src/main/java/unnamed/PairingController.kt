/*
 * Shares one profile with a paired device over several dialog steps, publishing the dialog state
 * through step and a busy flag through pending. open sets the first step, and submitCode and
 * confirm then each run as one background job through work, which reads the profile from the
 * current step and keeps pending true until the job ends. Both jobs wait on poll, which queries
 * the service's status until a condition holds or the pairing ends; every ending path replaces the
 * step with an outcome text through end. cancel stops the running job, clears the dialog and
 * deletes the pairing remotely when a record exists.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.pocshare.BundleAuth
import com.telririx.svxconnect.pocshare.BundleProfile
import com.telririx.svxconnect.pocshare.BundleSource
import com.telririx.svxconnect.pocshare.BundleUploadRequest
import com.telririx.svxconnect.pocshare.BundleV1
import com.telririx.svxconnect.pocshare.ClaimRequest
import com.telririx.svxconnect.pocshare.PairingOutcome
import com.telririx.svxconnect.pocshare.PairingRules
import com.telririx.svxconnect.pocshare.PairingView
import com.telririx.svxconnect.pocshare.PocShareClient
import com.telririx.svxconnect.pocshare.PocShareSession
import com.telririx.svxconnect.pocshare.ShareRecord
import java.io.File
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * The phone side of POC share: Share on a profile card opens its dialog ([step]). The user types
 * the code the handset shows; the phone claims the pairing, sends its nonce, checks the handset's
 * revealed nonce against its commitment (PairingRules.verify) and shows the comparison code; on
 * Confirm it seals the profile to the handset's key (PocShareCrypto.seal) and uploads it, and
 * waits for the handset's answer. A delivered share is kept as a ShareRecord in [pairing].
 */
class PairingController(private val context: Context) {
    /** One dialog step: code entry (no [sas]), the comparison code, or the [outcome] (title, message). */
    data class Step(val profile: Profile, val record: ShareRecord? = null, val na: ByteArray? = null, val sas: String? = null,
                    val outcome: Pair<String, String>? = null, val error: String? = null)

    /**
     * Records are kept in a JSON file in the app's files directory, and a system property can
     * override the service base URL.
     */
    val pairing = PocShareSession(File(context.filesDir, "pocshare-shares.json"),
        PocShareClient(System.getProperty("svxconnect.pocshare.baseUrl", "https://poc-request.example"), "2.3.3", PocShareClient.ROLE_PHONE))
    /**
     * Null means no dialog is open; each phase replaces the whole Step rather than changing one
     * field.
     */
    val step = MutableStateFlow<Step?>(null)
    val pending = MutableStateFlow(false)
    /**
     * SupervisorJob keeps one failed job from cancelling the scope, so later submissions still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val rng = SecureRandom()
    /**
     * Only the most recent job is tracked, and cancel stops only that one.
     */
    private var run: Job? = null
    private val client get() = pairing.client
    private val crypto = PocShareCrypto

    fun setPending(value: Boolean) {
        pending.value = value
    }

    fun open(profile: Profile) {
        // Starts at code entry with no record, so a cancel at this point deletes nothing remotely.
        step.value = Step(profile)
    }

    /** Claims the pairing under the typed code and runs the handshake up to the comparison code. */
    fun submitCode(input: String) = work { profile ->
        val code = crypto.normalizeCode(input)
        // A fresh token is made for each attempt; only its hash goes into the claim, and the raw
        // token stays in the record for the later nonce, status and upload calls.
        val token = crypto.newToken(rng)
        // An input that fails normalization, a failed claim or a non-Ok outcome all leave view
        // null.
        val view = code?.let { (client.claim(ClaimRequest(code = it, tokenHash = crypto.tokenHash(token), label = Build.MODEL)) as? PairingOutcome.Ok)?.view }
        val info = view?.let { PairingRules.INSTANCE.claimInfo(it) }
        // Every failure before the handshake leads to the same error step, which keeps the profile
        // so the user can try again.
        if (info == null) {
            step.value = Step(profile, error = "No handset shows this code.")
            return@work
        }
        val nonce = crypto.newNonce(rng)
        // The record exists only in memory here; pairing.put stores it only when confirm later
        // sees the active state.
        val record = ShareRecord(localId = info.pairingId, stage = "claimed", profileId = profile.id, profileName = profile.displayName,
            callsign = profile.callsign, reflectorDomain = profile.reflectorDomain, phoneToken = token, createdAtMs = System.currentTimeMillis(),
            code = code, pairingId = info.pairingId, pocPublicKey = crypto.b64url(info.pocPublicKey), pocCommit = crypto.b64url(info.pocCommit),
            phoneNonce = crypto.b64url(nonce), deviceLabel = info.deviceLabel, maxBundleVersion = info.maxBundleVersion)
        // The nonce is sent before polling so the other side can reveal its own; poll then waits
        // until pocNonce is present.
        client.putPhoneNonce(info.pairingId, token, record.phoneNonce)
        // A null from poll means the pairing ended and its outcome is already shown, or the dialog
        // was cleared, so the job stops quietly.
        val revealed = poll(record) { it.pocNonce != null } ?: return@work
        // Checks the revealed nonce against the commitment received at claim time, for this
        // pairing id and public key.
        val verified = PairingRules.INSTANCE.verify(info.pairingId, info.pocPublicKey, info.pocCommit, nonce, revealed.pocNonce)
        if (verified is PairingRules.VerifyResult.Verified) {
            // The comparison step keeps the record and verified.na, which confirm needs to build
            // the sealing data.
            step.value = Step(profile, record, verified.na, crypto.formatSas(verified.sas))
        } else {
            // On a mismatch the pairing is deleted remotely before the rejection text is shown.
            client.delete(info.pairingId, token)
            end(profile, record, "rejected", "pairing_mismatch")
        }
    }

    /** The handset shows the same comparison code: seal and upload the profile, then wait for its answer. */
    fun confirm() = work { profile ->
        val shown = step.value ?: return@work
        // Confirm does nothing unless the step carries a record, and of all the steps only the
        // comparison step does.
        val record = shown.record ?: return@work
        val pid = record.pairingId!!
        // The base64url fields are decoded back to 32-byte values, and a null result throws here;
        // work's finally still clears pending.
        val pk = crypto.unb64url(record.pocPublicKey, 32)!!
        val phoneNonce = crypto.unb64url(record.phoneNonce, 32)!!
        val bundle = BundleV1(pairingId = pid, createdAt = crypto.rfc3339(System.currentTimeMillis()),
            source = BundleSource("android", "2.3.3"), profile = bundleProfile(profile), auth = bundleAuth(profile))
        // Defaults are written and nulls are left out, so the plaintext holds every set field and
        // no null keys.
        val plain = Json { encodeDefaults = true; explicitNulls = false }.encodeToString(BundleV1.serializer(), bundle)
        // The associated data is built from the pairing id, na and the phone nonce, the values the
        // handshake produced.
        val sealed = crypto.seal(pk, crypto.aad(pid, shown.na!!, phoneNonce), plain.toByteArray())
        client.putBundle(pid, record.phoneToken, BundleUploadRequest(PocShareCrypto.SUITE, crypto.b64url(sealed.enc), crypto.b64url(sealed.ct)))
        // This copy is used for polling and for ending; it is only stored once the answer is
        // active.
        val uploaded = record.copy(stage = "uploaded", uploadAttemptedAtMs = System.currentTimeMillis())
        // Waits until the other side reports active; an ended state is handled inside poll, which
        // then returns null.
        val answer = poll(uploaded) { it.state == "active" } ?: return@work
        if (answer.state == "active") {
            // The stored record gets stage shared and both timestamps, and the outcome names the
            // device label taken from the claim.
            pairing.put(uploaded.copy(stage = "shared", sharedAtMs = System.currentTimeMillis(), activatedAt = answer.activatedAt))
            step.value = Step(profile, outcome = "Shared" to "${profile.displayName} is on ${record.deviceLabel}.")
        } else {
            end(profile, uploaded, answer.state, answer.endReason)
        }
    }

    /** Cancel: the comparison codes differ, or the user stops; the service ends the pairing for the handset too. */
    fun cancel() {
        // Cancelling the job first stops any poll loop before the step is cleared.
        run?.cancel()
        val record = step.value?.record
        step.value = null
        setPending(false)
        // The remote delete runs in a new job, so the cancel above does not stop it.
        if (record != null) scope.launch { client.delete(record.pairingId!!, record.phoneToken) }
    }

    fun close() {
        step.value = null
    }

    private fun work(block: suspend (Profile) -> Unit) {
        // With no open step nothing is launched, so calling submitCode or confirm after close has
        // no effect.
        val profile = step.value?.profile ?: return
        run = scope.launch {
            setPending(true)
            // Pending is reset even when the block throws or is cancelled.
            try { block(profile) } finally { setPending(false) }
        }
    }

    private fun end(profile: Profile, record: ShareRecord, state: String?, reason: String?) {
        // outcomeText gives an untyped pair, which is cast to two strings for the title and the
        // message.
        step.value = Step(profile, outcome = PairingRules.INSTANCE.outcomeText(state, reason, record.deviceLabel).let { it.first as String to it.second as String })
    }

    /** Status checks at the service's pace until [done] or the pairing ended; null when the step was left. */
    private suspend fun poll(record: ShareRecord, done: (PairingView) -> Boolean): PairingView? {
        while (true) {
            // A failed status call leaves view null, and the loop just waits and tries again.
            val view = (client.status(record.pairingId!!, record.phoneToken) as? PairingOutcome.Ok)?.view
            if (view != null && done(view)) return view
            if (view != null && PairingStates.isEnded(view.state)) {
                // If the dialog was already cleared, no outcome is shown and null is returned.
                end(step.value?.profile ?: return null, record, view.state, view.endReason)
                return null
            }
            // Waits the service's suggested delay, or 2000 ms when there is no view, never less
            // than 500 ms; for example, a pollAfterMs of 100 waits 500 ms.
            delay(maxOf(view?.pollAfterMs ?: 2000L, 500L))
        }
    }

    /**
     * Muted groups are read from JSON; text that is malformed or cannot be read becomes an empty
     * list instead of failing the upload.
     */
    private fun bundleProfile(p: Profile) = BundleProfile(p.displayName, p.reflectorDomain, p.reflectorPort, p.callsign, p.enhancedReflector,
        p.talkGroupList, p.monitorTalkGroups, runCatching { Json.decodeFromString<List<Long>>(p.mutedTgsJson) }.getOrDefault(emptyList()),
        p.panicTalkGroup, p.mapRadiusKm, p.mapInfoAutoUpdate, p.showOfflineNodes)

    /** The profile's credentials: the certificate files beside it, or its password. */
    private fun bundleAuth(p: Profile): BundleAuth {
        // Every mode except EmailCert sends only the password.
        if (p.authMode != AuthType.EmailCert) return BundleAuth(p.authMode.name, password = p.password)
        val dir = CredentialPaths.profileDir(context, p.id)
        // A missing file gives null for that field instead of an error; the file names are derived
        // from the callsign.
        fun read(name: String) = File(dir, name).takeIf { it.isFile }?.readText()
        return BundleAuth(p.authMode.name, p.email, p.certCallsign, p.certEmail, read(CredentialPaths.fileName(p.callsign, "key")),
            read(CredentialPaths.fileName(p.callsign, "csr")), read(CredentialPaths.fileName(p.callsign, "crt")), read("ca-bundle.crt"))
    }
}
