package com.telririx.svxconnect.pocshare

import android.os.Looper
import android.view.KeyEvent
import com.telririx.svxconnect.App
import com.telririx.svxconnect.managers.Profile
import java.io.File
import java.io.StringWriter
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.time.Duration
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.openssl.jcajce.JcaPEMWriter
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.runners.MethodSorters
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import com.telririx.svxconnect.MainActivity
import org.robolectric.Robolectric
import unnamed.ComposeScreens
import unnamed.PocShareCrypto
import unnamed.ProfileConnectionApi

/**
 * The handset's PocCoordinator pairs against the loopback pairing service (stubs/pocshare) over
 * HTTPS; the test plays the phone with PocShareClient in the "phone" role.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PocPairingTest {
    /**
     * The next test gets a new App but the same AppSettings (a static): this App's collectors would
     * go on applying its profiles to them and writing them back, racing the next test's.
     */
    @org.junit.After
    fun tearDown() {
        val app = App.container(RuntimeEnvironment.getApplication())
        app.pocCoordinator.scope.cancel()
        app.scope.cancel()
    }

    @Test
    fun handsetReceivesTheProfileAndThePairingTurnsActive() {
        // The running program's coordinator: the app starts it with ShareProfileService as its host.
        val app = App.container(RuntimeEnvironment.getApplication())
        // Re-reads the store on each call, so every assertion sees the profiles as they are at
        // that moment.
        fun profiles() = app.profileManager.storeFlow.value.profiles
        // Passing the app's running coordinator means no FakeHost is made, so run.host is null
        // here and the import goes to the app's real profile manager.
        val run = pairUntilBundleSent(tamper = false, app.pocCoordinator)
        val accept = await("Accept dialog") { run.poc.flow.value as? PocShareDialogState.AcceptInvite }
        // The handset's comparison code must equal the one the phone side derived in
        // PairingRules.verify, formatted the same way.
        assertEquals(PocShareCrypto.formatSas(run.sas), accept.sas)
        assertEquals("N0CALL", accept.callsign)
        run.poc.accept()

        val result = await("result") { run.poc.flow.value as? PocShareDialogState.ResultStatus }
        assertTrue(result.message, result.success)
        // The phone's view of the pairing on the service turns active once the handset accepts.
        assertEquals("active", run.phoneView().state)
        assertEquals(run.pid, run.poc.store.value.pairing?.pairingId)
        assertEquals(listOf("N0CALL"), profiles().map { it.callsign })
        // The host finds the key, request and certificate the import wrote: the gate lets it connect.
        assertEquals(null, run.poc.connectGate(profiles().single().id))

        // Settings pushed by the phone are checked against the catalog, applied to the app's
        // settings and reported back with the refused ones named.
        val values = Json.parseToJsonElement("""{"ttsVolume":40,"micNoiseSuppressor":true,"rogerBeepVolume":150,
            |"btMediaButtonPttEnabled":true,"abbreePttSupportEnabled":true}""".trimMargin()).jsonObject
        run.phone.putSettings(run.pid, run.phoneToken, Json.encodeToString(SettingsPutRequest.serializer(), SettingsPutRequest(values)))
        // Pushed settings reach the handset only through these calls; runBlocking waits until both
        // have finished before the settings are read.
        runBlocking { run.poc.checkStatus(); run.poc.settingsSync() }
        assertEquals(40, app.settings.mapOpacity.value)
        assertTrue(app.settings.micNoiseSuppressor.value)
        // Media-button PTT and Abbree support are not kept on together: the media button wins.
        assertEquals(true to false, app.settings.useBluetooth.value to app.settings.abbreePttSupportEnabled.value)
        val report = run.phoneView().handset!!
        // rogerBeepVolume at 150 is the only refused key; the other four are applied.
        assertEquals(listOf("rogerBeepVolume"), report.refused)
        // The report carries the values as applied, so abbreePttSupportEnabled reads false
        // although the phone sent true.
        assertEquals("false", report.values!!["abbreePttSupportEnabled"].toString())

        // Unpair on the handset: the profile goes, the service hears of it.
        run.poc.unpair()
        // Unpairing reaches the service asynchronously, so the test polls the phone's view until
        // it says unpaired.
        await("unpaired") { run.phoneView().state.takeIf { it == "unpaired" } }
        assertTrue(profiles().none { it.callsign == "N0CALL" })
        run.poc.scope.cancel()
    }

    /**
     * One app plays both devices: the user opens the POC tab and presses OK on its card (the handset),
     * then shares a profile from its card through the app's own phone side (PairingController's
     * dialog); the comparison codes match, the OK key accepts and stores the profile, the POC handset section shows it.
     */
    @Test
    fun mainScreenShowsTheCodesAndAcceptStoresTheProfile() {
        val app = App.container(RuntimeEnvironment.getApplication())
        // setup() takes the activity through create, start and resume, so its Compose content
        // exists before the clicks.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Leaves Club (N0CALL) as the app's only profile, with its key, request and certificate
        // files beside it.
        certProfile(app)
        ComposeScreens.click("POC")
        // Calls idle() so the Compose tree settles; Unit.takeIf gives a non-null value once the
        // idle text is shown.
        await("the idle card") { ComposeScreens.idle(); Unit.takeIf { "This handset is not paired." in ComposeScreens.texts() } }
        // OK on the focused card starts the handset's pairing, which shareThroughDialog then waits
        // for as CodeEntry.
        ComposeScreens.press(KeyEvent.KEYCODE_DPAD_CENTER)
        val sas = shareThroughDialog(app.pocCoordinator, confirm = true)
        // Each try advances the main looper by 100 ms of fake time so the handset's dialog can
        // appear.
        await("Accept dialog") { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); "Accept profile?".takeIf { it in ComposeScreens.texts() } }
        // The handset's dialog shows the same comparison code the phone side was asked to check.
        assertTrue(sas in ComposeScreens.texts())
        // Accept arms a moment (delay, in real time) after the dialog shows: a key press carried over can't accept.
        Thread.sleep(1000)
        ComposeScreens.idle()
        // A tap whose finger went down before Accept armed is refused (OverlayPressChecker); the OK key, pressed past the detector's settling time, accepts.
        ComposeScreens.click("Accept")
        assertEquals("Lift your finger and tap Accept again.", ComposeScreens.texts().single { it.startsWith("Lift") })
        // Moves fake time 300 ms on before the key press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // To MainActivity's key dispatch: the phone's dialog, its window on top here, is still open.
        val down = android.os.SystemClock.uptimeMillis()
        // true means MainActivity consumed the press; the matching ACTION_UP completes it.
        assertTrue(activity.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0)))
        activity.dispatchKeyEvent(KeyEvent(down, down, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0))
        // The imported profile's id starts with p_poc_, which tells it apart from the Club profile
        // the app already had.
        await("imported profile") { app.profileManager.storeFlow.value.profiles.singleOrNull { it.id.startsWith("p_poc_") } }
        // The phone side hears the handset's answer and keeps the share.
        await("phone's outcome") { ComposeScreens.idle(); "Shared".takeIf { it in ComposeScreens.texts() } }
        // The phone side's single share record reaches stage shared.
        assertEquals("shared", app.pairingController.pairing.store.value.records.single().stage)
        ComposeScreens.click("OK")
        ComposeScreens.click("OK")
        // Back on the POC tab, the handset section lists the imported profile and when the pairing
        // began.
        ComposeScreens.click("POC")
        await("POC handset section") { ComposeScreens.idle(); ComposeScreens.texts().takeIf { "Profile: Club (N0CALL)" in it } }
        assertTrue(ComposeScreens.texts().any { it.startsWith("Paired since ") })
        app.pocCoordinator.scope.cancel()
    }

    /**
     * Share on the card pairs with a handset; Cancel on the comparison code ends the pairing; the card then shows the share until Unpair.
     * The profile is a password profile: the handset stores the password as it came (PasswordVault.unlock).
     */
    @Test
    fun shareOnTheCardIsKeptUntilUnpair() {
        val app = App.container(RuntimeEnvironment.getApplication())
        // The controller is kept so the activity can be paused, stopped and destroyed at the end.
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        certProfile(app, password = "alpha")
        // This handset stores profiles in a FakeHost, apart from the app's own profile manager
        // that the phone side shares from.
        val host = FakeHost()
        // A second coordinator plays the handset; start() loads its store asynchronously, hence
        // the wait for loaded.
        val handset = PocCoordinator(RuntimeEnvironment.getApplication(), host).apply { start() }
        await("store loaded") { handset.loaded.value.takeIf { it } }
        // The handset shows another comparison code (as under a man in the middle): the user cancels.
        handset.startPairing()
        // confirm = false presses Cancel on the phone, which ends this pairing on the handset as
        // well.
        shareThroughDialog(handset, confirm = false)
        await("cancelled on the handset") { Unit.takeIf { handset.flow.value !is PocShareDialogState.VerifyCode } }
        await("phone dialog closed") { ComposeScreens.idle(); Unit.takeIf { "Cancel" !in ComposeScreens.texts() } }
        // Clears the handset's outcome before the second pairing starts.
        handset.dismissResult()

        handset.startPairing()
        shareThroughDialog(handset, confirm = true)
        await("Accept") { handset.flow.value as? PocShareDialogState.AcceptInvite }
        handset.accept()
        await("phone's outcome") { ComposeScreens.idle(); "Shared".takeIf { it in ComposeScreens.texts() } }
        // The password profile keeps its CallPassword mode and the password exactly as shared.
        assertEquals(unnamed.AuthType.CallPassword to "alpha", host.profiles.single().let { it.authMode to it.password })
        ComposeScreens.click("OK")
        assertTrue("Shared to a POC handset — unpair it to connect" in ComposeScreens.texts())
        // Unpair on the card ends the share from the phone side.
        ComposeScreens.click("Unpair")
        await("unpaired") { ComposeScreens.idle(); Unit.takeIf { "Shared to a POC handset — unpair it to connect" !in ComposeScreens.texts() } }
        val record = app.pairingController.pairing.store.value.records.single()
        // The record is kept, marked ended with end state unpaired.
        assertEquals("ended" to "unpaired", record.stage to record.endState)
        // The handset hears of it at its next status check: the pairing and its profile go.
        runBlocking { handset.checkStatus() }
        // After that check the handset holds no pairing, and its FakeHost holds no profile.
        assertEquals(null to true, handset.store.value.pairing to host.profiles.isEmpty())
        handset.scope.cancel()
        // Tears the activity down so it does not stay alive into the next test.
        screen.pause().stop().destroy()
    }

    /** The app's phone side through its dialog: Share on the card, the handset's code typed in, the comparison code checked. */
    private fun shareThroughDialog(handset: PocCoordinator, confirm: Boolean): String {
        // The handset must first reach CodeEntry; its code is what a user would read off the
        // handset's screen.
        val code = await("code") { handset.flow.value as? PocShareDialogState.CodeEntry }.code
        ComposeScreens.click("Profiles")
        ComposeScreens.click("Share")
        // Types the handset's code into the phone-side share dialog.
        ComposeScreens.type(code)
        ComposeScreens.click("Next")
        val sas = await("comparison code") { (handset.flow.value as? PocShareDialogState.VerifyCode)?.sas }
        // Waits until the phone shows its own verify step before comparing the two codes.
        await("comparison code on the phone") { ComposeScreens.idle(); ComposeScreens.texts().firstOrNull { it.startsWith("Check that the handset shows") } }
        // The phone shows the code it derived itself from the handset's revealed nonce.
        assertTrue("Check that the handset shows $sas" in ComposeScreens.texts())
        ComposeScreens.click(if (confirm) "Confirm" else "Cancel")
        // Returns the handset's code so callers can look for it on screen.
        return sas
    }

    /** The app's only profile: an e-mail/certificate profile with its key, request and certificate beside it (with [password]: a password profile). */
    private fun certProfile(app: unnamed.AppCoordinator, password: String? = null) = runBlocking {
        // Keeps the active profile and deletes every other one, so Club ends up as the only
        // profile.
        val keep = app.profileManager.activeProfile.value.id
        app.profileManager.storeFlow.value.profiles.filter { it.id != keep }.forEach { app.profileManager.deleteProfile(it.id) }
        // The app may still be applying its start profile to the settings and writing them back
        // (README: the write-back race), which can undo an edit made meanwhile: edit until it stays.
        do {
            // Sets the Club fields as an EmailCert profile; with a password it becomes a
            // CallPassword profile instead.
            app.profileManager.updateActiveProfile { it.copy(displayName = "Club", reflectorDomain = "reflector.example.net", callsign = "N0CALL",
                authMode = unnamed.AuthType.EmailCert, email = "op@example.net", certCallsign = "N0CALL", certEmail = "op@example.net",
                talkGroupList = "91,262", monitorTalkGroups = "91+").let { p -> if (password == null) p else p.copy(authMode = unnamed.AuthType.CallPassword, password = password) } }
            kotlinx.coroutines.delay(500)
        } while (app.profileManager.activeProfile.value.let { it.email != "op@example.net" || it.certEmail != "op@example.net" || it.password != (password ?: it.password) })
        // A password profile needs no key or certificate files.
        if (password != null) return@runBlocking
        val id = app.profileManager.activeProfile.value.id
        // Without an IP no subjectAlternativeName is added; the certificate names N0CALL only in
        // its subject.
        val (key, cert) = selfSigned("N0CALL", null)
        // The request is signed with the same key that the certificate holds.
        val csr = JcaPKCS10CertificationRequestBuilder(X500Name("CN=N0CALL"), key.public)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(key.private))
        // The files go into the profile's credential directory, named after the callsign with
        // .key, .csr and .crt.
        val dir = unnamed.CredentialPaths.profileDir(RuntimeEnvironment.getApplication(), id).apply { mkdirs() }
        File(dir, "N0CALL.key").writeText(pem(key.private))
        File(dir, "N0CALL.csr").writeText(pem(csr))
        File(dir, "N0CALL.crt").writeText(pem(cert))
    }

    @Test
    fun wrongCodeAndTamperedBundleAreRefused() {
        // tamper = true first tries a wrong code, then corrupts the sealed bundle.
        val run = pairUntilBundleSent(tamper = true)
        val result = await("result") { run.poc.flow.value as? PocShareDialogState.ResultStatus }
        assertFalse(result.success)
        assertEquals("Security check failed", result.title)
        val view = run.phoneView()
        // The service records the failed decryption as rejected, with reason decrypt_failed.
        assertEquals("rejected" to "decrypt_failed", view.state to view.endReason)
        // host is non-null because no running coordinator was passed, and the bundle never reached
        // it.
        assertTrue(run.host!!.profiles.isEmpty())
        run.poc.scope.cancel()
    }

    @Test
    fun pairingPastItsOfflineGraceIsSuspendedOrWiped() = runBlocking {
        // A null action suspends the pairing; "wipe" deletes the pairing and its profile.
        for (action in listOf(null, "wipe")) {
            val host = FakeHost().apply { profiles += Profile(id = "p1", displayName = "Club") }
            val poc = PocCoordinator(RuntimeEnvironment.getApplication(), host)
            // The service does not know this pairing, so the last live check before acting fails.
            val pairing = PocPairing("AAAAAAAAAAAAAAAAAAAAAA", "A".repeat(43), "p1", "Club", "N0CALL", null, 0L,
                PocPolicy(offlineGraceHours = 1, offlineAction = action), GraceState(unconfirmedMs = 2 * 3_600_000L))
            // The pairing is written straight into the store and loaded is set by hand, in place
            // of start().
            poc.store.update { it.copy(pairing = pairing) }
            poc._loaded.value = true
            poc.enforceGraceIfNeeded()
            if (action == null) {
                assertTrue(poc.suspended.value)
                // While suspended, connectGate returns a message instead of null, and the profile
                // stays.
                assertEquals("Can't verify the pairing. Connect the handset to the internet.", poc.connectGate("p1"))
                assertEquals(listOf("p1"), host.profiles.map { it.id })
            } else {
                assertEquals(null, poc.store.value.pairing)
                // lastEnd records the wipe with state grace.
                assertEquals("grace", poc.store.value.lastEnd?.state)
                assertTrue(host.profiles.isEmpty())
            }
            poc.scope.cancel()
        }
    }

    /**
     * Holds what pairUntilBundleSent leaves for the assertions: the coordinator, its FakeHost if
     * one was made, the phone client with its pairing id and token, and the expected comparison
     * code.
     */
    private class Run(val poc: PocCoordinator, val host: FakeHost?, val phone: PocShareClient,
                      val pid: String, val phoneToken: String, val sas: String) {
        /**
         * Casts to Ok, so a service error fails the test with a ClassCastException.
         */
        fun phoneView() = (phone.status(pid, phoneToken) as PairingOutcome.Ok).view
    }

    @OptIn(ExperimentalSerializationApi::class)
    private fun pairUntilBundleSent(tamper: Boolean, running: PocCoordinator? = null, onStep: (PocShareDialogState) -> Unit = {}): Run {
        // A FakeHost is made only when no running coordinator is given; otherwise the coordinator
        // keeps its own host.
        val host = if (running == null) FakeHost() else null
        val poc = running ?: PocCoordinator(RuntimeEnvironment.getApplication(), host!!)
        poc.start()
        await("store loaded") { poc.loaded.value.takeIf { it } }
        poc.startPairing()
        val shown = await("code") { poc.flow.value as? PocShareDialogState.CodeEntry }
        onStep(shown)

        // The phone: claim with the code, send its nonce, check the handset's commitment, seal the bundle.
        val rng = SecureRandom()
        val phone = PocShareClient(base, "2.3.3", PocShareClient.ROLE_PHONE)
        // Only the token's hash goes into the claim; the token itself authenticates the phone's
        // later calls.
        val phoneToken = PocShareCrypto.newToken(rng)
        if (tamper) {
            // A code one character off finds no pairing: the handset keeps showing its own.
            val wrong = PocShareCrypto.normalizeCode(shown.code)!!.let { (if (it[0] == 'A') "B" else "A") + it.drop(1) }
            assertEquals(404, (phone.claim(ClaimRequest(code = wrong, tokenHash = PocShareCrypto.tokenHash(phoneToken), label = "Test phone")) as PairingOutcome.Err).http)
            assertTrue(poc.flow.value is PocShareDialogState.CodeEntry)
        }
        val claim = phone.claim(ClaimRequest(code = PocShareCrypto.normalizeCode(shown.code)!!,
            tokenHash = PocShareCrypto.tokenHash(phoneToken), label = "Test phone")) as PairingOutcome.Ok
        val pid = claim.view.pairingId!!
        // unb64url with 32 expects exactly 32 decoded bytes; !! fails the test on anything else.
        val pkR = PocShareCrypto.unb64url(claim.view.pocPublicKey, 32)!!
        val commit = PocShareCrypto.unb64url(claim.view.pocCommit, 32)!!
        val phoneNonce = PocShareCrypto.newNonce(rng)
        phone.putPhoneNonce(pid, phoneToken, PocShareCrypto.b64url(phoneNonce))
        // The handset reveals its nonce only after the phone's nonce is in, so the phone polls the
        // status until it appears.
        val pocNonce = await("poc nonce") { (phone.status(pid, phoneToken) as? PairingOutcome.Ok)?.view?.pocNonce }
        // Checks that the revealed handset nonce matches its earlier commitment, and derives both
        // the comparison code and the value na used in the AAD.
        val verified = PairingRules.INSTANCE.verify(pid, pkR, commit, phoneNonce, pocNonce) as PairingRules.VerifyResult.Verified
        onStep(await("comparison code") { poc.flow.value as? PocShareDialogState.VerifyCode })

        val (key, cert) = selfSigned("N0CALL", null)
        val csr = JcaPKCS10CertificationRequestBuilder(X500Name("CN=N0CALL"), key.public)
            .build(JcaContentSignerBuilder("SHA256withRSA").build(key.private))
        val bundle = BundleV1(
            pairingId = pid, createdAt = PocShareCrypto.rfc3339(System.currentTimeMillis()),
            source = BundleSource("android", "2.3.3"),
            profile = BundleProfile("Club", "reflector.example.net", 5300, "n0call", false, "91,262", "91+",
                emptyList(), 0, 150, false, false),
            auth = BundleAuth("EmailCert", "op@example.net", "N0CALL", "op@example.net", pem(key.private), pem(csr), pem(cert)),
        )
        // encodeDefaults writes fields left at their defaults; explicitNulls = false leaves null
        // fields out.
        val plain = Json { encodeDefaults = true; explicitNulls = false }.encodeToString(BundleV1.serializer(), bundle)
        // The AAD ties the ciphertext to this pairing id and to both nonces.
        val sealed = PocShareCrypto.seal(pkR, PocShareCrypto.aad(pid, verified.na, phoneNonce), plain.toByteArray())
        // The ciphertext is copied before tampering. The lowest bit of the middle byte is flipped,
        // e.g. byte 50 of a 100-byte ciphertext.
        val ct = sealed.ct.copyOf().also { if (tamper) it[it.size / 2] = (it[it.size / 2].toInt() xor 1).toByte() }
        phone.putBundle(pid, phoneToken, BundleUploadRequest(PocShareCrypto.SUITE, PocShareCrypto.b64url(sealed.enc), PocShareCrypto.b64url(ct)))
        return Run(poc, host, phone, pid, phoneToken, verified.sas)
    }

    /** The app's profiles, in memory. */
    private class FakeHost : ProfileConnectionApi {
        /**
         * Copy-on-write, so the test can iterate the list while coordinator coroutines add or
         * remove profiles.
         */
        val profiles = CopyOnWriteArrayList<Profile>()
        override fun reconnect(confirmedFresh: Boolean) {}
        override suspend fun stopConnection(cooldown: Boolean) {}
        /**
         * Reports whether profileId was present, then drops every profile other than profileId and
         * afterwards.
         */
        override suspend fun promoteAndKeepOnly(profileId: String, afterwards: String?): Boolean? {
            val found = hasProfile(profileId)
            profiles.removeAll { it.id != profileId && it.id != afterwards }
            return found
        }
        override fun profileProblem(profileId: String): String? = null
        override fun certificateNotAfterMs(profileId: String): Long? = null
        override fun hasProfile(profileId: String) = profiles.any { it.id == profileId }
        override fun connectedProfileId(): String? = null
        override suspend fun addInactiveProfile(profile: Profile) { profiles += profile }
        override suspend fun deleteProfileData(id: String) { profiles.removeAll { it.id == id } }
        /**
         * No device settings are read or applied here, and none are ever refused.
         */
        override fun readDeviceSettings(): Map<String, ConfigValue> = emptyMap()
        override fun applyDeviceSettings(settings: Map<String, ConfigValue>): List<String> = emptyList()
    }

    companion object {
        /**
         * The Python stub process, kept so it can be destroyed after the class.
         */
        private lateinit var stub: Process
        private lateinit var base: String

        /** Starts stubs/pocshare/pairing_service.py with a fresh certificate for 127.0.0.1 that the JVM trusts. */
        @BeforeClass @JvmStatic
        fun startStub() {
            // A fresh directory per run, named by nanoTime.
            val dir = File(System.getProperty("java.io.tmpdir"), "pocshare-stub-" + System.nanoTime()).apply { mkdirs() }
            // The IP subjectAlternativeName lets hostname verification pass for 127.0.0.1.
            val (key, cert) = selfSigned("127.0.0.1", "127.0.0.1")
            File(dir, "cert.pem").writeText(pem(cert))
            File(dir, "key.pem").writeText(pem(key.private))
            val trust = File(dir, "trust.p12")
            // load(null, null) creates an empty PKCS12 store, which then holds only the stub's
            // certificate.
            KeyStore.getInstance("PKCS12").apply { load(null, null); setCertificateEntry("stub", cert) }
                .store(trust.outputStream(), "changeit".toCharArray())
            // These properties point the JVM's default trust store at that file; ConscryptMode OFF
            // keeps TLS on the JVM's own provider.
            System.setProperty("javax.net.ssl.trustStore", trust.path)
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            // Walks up from the working directory until stubs/pocshare/pairing_service.py is
            // found; first() throws if no directory has it.
            val script = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
                .map { File(it, "stubs/pocshare/pairing_service.py") }.first { it.isFile }
            stub = ProcessBuilder("python3", script.path, "--cert", "$dir/cert.pem", "--key", "$dir/key.pem")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start()
            // The stub's first stdout line is "PORT <n>"; readLine blocks until it is printed.
            val port = stub.inputStream.bufferedReader().readLine().removePrefix("PORT ").trim()
            base = "https://127.0.0.1:$port"
            System.setProperty("svxconnect.pocshare.baseUrl", base)
        }

        @AfterClass @JvmStatic
        fun stopStub() = stub.destroy()

        private fun selfSigned(cn: String, ip: String?): Pair<java.security.KeyPair, java.security.cert.X509Certificate> {
            // Each call makes a new 2048-bit RSA key.
            val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
            val now = System.currentTimeMillis()
            // The serial is the current time in ms. Validity runs from 60,000 ms before now to
            // 86,400,000 ms (one day) after.
            val builder = JcaX509v3CertificateBuilder(X500Name("CN=$cn"), BigInteger.valueOf(now), Date(now - 60_000),
                Date(now + 86_400_000), X500Name("CN=$cn"), key.public)
            if (ip != null) builder.addExtension(Extension.subjectAlternativeName, false, GeneralNames(GeneralName(GeneralName.iPAddress, ip)))
            val holder = builder.build(JcaContentSignerBuilder("SHA256withRSA").build(key.private))
            return key to JcaX509CertificateConverter().getCertificate(holder)
        }

        private fun pem(obj: Any): String = StringWriter().also { w -> JcaPEMWriter(w).use { it.writeObject(obj) } }.toString()

        /**
         * Polls for up to 40 s, every 200 ms, idling the main looper between tries so posted work
         * runs. It returns the first non-null value, otherwise it throws an AssertionError naming
         * what was awaited.
         */
        private fun <T : Any> await(what: String, get: () -> T?): T {
            val end = System.currentTimeMillis() + 40_000
            while (System.currentTimeMillis() < end) {
                get()?.let { return it }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(200)
            }
            throw AssertionError("timed out waiting for $what")
        }
    }
}
