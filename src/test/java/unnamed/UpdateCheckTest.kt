/*
 * Starts the update document server as a separate java process and points svxconnect.update.url at
 * it. It then checks the update flow from publishing a version to that version being offered.
 * Tests PUT a document and either run the fetch and the offer decision separately, or click Check
 * now on the Settings tab; versionRule pins the version comparison. The server process and its URL
 * are shared by all tests in the class, so the failing-fetch test restores the property in a
 * finally block.
 */
package unnamed

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J21, the update check: UpdateLambda label 2 fetches the version document from the loopback stub
 * (stubs/updatecheck, through svxconnect.update.url) on the IO dispatcher, as ResumableCoroutine 13
 * runs it, and MatchContinuation label 2 decides whether the result is offered; the Settings tab's
 * Check now runs it in the launched app.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * Runs the fetch lambda on the IO dispatcher and blocks until it ends. It yields the fetched
     * UpdateInfo, or null when the fetch failed.
     */
    private fun check(alerts: AlertManager): UpdateInfo? = runBlocking {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, UpdateLambda(alerts, null, 2) as suspend CoroutineScope.() -> Any?) as UpdateInfo?
    }

    /**
     * Gives back info when it should be offered against the seen version, otherwise null.
     */
    private fun offered(alerts: AlertManager, info: UpdateInfo?, seen: String): UpdateInfo? =
        MatchContinuation(alerts, null, 2).invoke(info, seen, null) as UpdateInfo?

    private fun publish(version: String) {
        val put = URL(url).openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.outputStream.use {
            // The document holds another app's entry beside svxconnect-poc, and the version is
            // padded with spaces; the check below gets "2.10.0" back without them.
            it.write("""{"apps":{"other":{"version":"9"},"svxconnect-poc":{"version":" $version ","download":"http://127.0.0.1/poc.apk","info":""}}}""".toByteArray())
        }
        // 204 means the server stored the document and sent no body.
        assertEquals(204, put.responseCode)
    }

    @Test
    fun checkOffersANewerVersionOnly() {
        val settings = AppSettings.instance!!
        val alerts = AlertManager(settings, "2.3.3")
        publish("2.10.0")
        val newer = check(alerts)!!
        // The empty info string comes back as null.
        assertEquals(UpdateInfo("2.10.0", "http://127.0.0.1/poc.apk", null), newer)
        assertEquals(newer, alerts.latestUpdate.value)
        // After a check, defaultTalkGroup holds the fetched version and lastSeenTime is set above
        // zero.
        assertEquals("2.10.0", settings.defaultTalkGroup.value)
        assertTrue(settings.lastSeenTime.value > 0)
        // With no version seen, 2.10.0 is offered because it is newer than the running 2.3.3.
        assertEquals(newer, offered(alerts, newer, ""))
        // Once that version is the one seen, it is not offered again.
        assertNull(offered(alerts, newer, "2.10.0"))

        publish("2.3.1")
        // An older version is still fetched and returned; only the offer step turns it down.
        val older = check(alerts)!!
        assertEquals("2.3.1", older.version)
        assertNull(offered(alerts, older, ""))
        assertFalse(alerts.checking.value)
    }

    /** Issue 8: on the launched app's Settings tab, Check now offers the newer version, with Download. */
    @Test
    fun settingsTabCheckNowOffersTheNewerVersion() {
        publish("2.10.0")
        SettingsTab.openSettings()
        ComposeScreens.click("Check now")
        // Waits up to 5 seconds for Download, which appears once the check finishes.
        SettingsTab.waitFor { "Download" in ComposeScreens.texts() }
        assertTrue(ComposeScreens.texts().contains("2.10.0"))
    }

    @Test
    fun failedCheckRecordsTheReasonAndClearsChecking() {
        val alerts = AlertManager(AppSettings.instance!!, "2.3.3")
        // Same server, but a path it has no document for, so it answers 404.
        System.setProperty("svxconnect.update.url", url.replace("version.json", "missing.json"))
        try {
            assertNull(check(alerts))
        } finally {
            System.setProperty("svxconnect.update.url", url)
        }
        // The failure is recorded as HTTP followed by the status code.
        assertEquals("HTTP 404", alerts.lastError.value)
        assertFalse(alerts.checking.value)
        // A document without this app's entry (or without its download) is an error too.
        assertNull(ModeTagValue.parseUpdateInfo("""{"apps":{"svxconnect-poc":{"version":"3.0"}}}"""))
    }

    @Test
    fun versionRule() {
        // Parts compare as numbers: 10 is greater than 9, so 1.10 is newer than 1.9.
        assertTrue(ModeTagValue.isNewerVersion("1.10", "1.9"))
        // 1.2 and 1.2.0 count as equal, so neither is newer.
        assertFalse(ModeTagValue.isNewerVersion("1.2", "1.2.0"))
        // The -beta1 suffix doesn't stop 2.4.0 counting as newer than 2.3.9.
        assertTrue(ModeTagValue.isNewerVersion("2.4.0-beta1", "2.3.9"))
        assertFalse(ModeTagValue.isNewerVersion("2.4.0", "2.4.1"))
        // "v3" isn't taken as newer than 2.0.
        assertFalse(ModeTagValue.isNewerVersion("v3", "2.0"))
    }

    companion object {
        private lateinit var stub: Process
        private lateinit var url: String

        @BeforeClass
        @JvmStatic
        fun startStub() {
            // Searches from the working directory upward for the server source, so the tests run
            // from the module or from the project root. If no directory has it, first throws.
            val source = generateSequence(File(System.getProperty("user.dir")).absoluteFile) { it.parentFile }
                .map { File(it, "stubs/updatecheck/UpdateCheckServer.java") }.first { it.isFile }
            val java = File(System.getProperty("java.home"), "bin/java").path
            // Java's single-file source launcher runs the .java directly. Port 0 lets the server
            // pick a free port, and its errors go to this test's stderr.
            stub = ProcessBuilder(java, source.path, "0").redirectError(ProcessBuilder.Redirect.INHERIT).start()
            // The server's first stdout line is its port, and readLine blocks until that line is
            // printed.
            val port = stub.inputStream.bufferedReader().readLine().trim()
            url = "http://127.0.0.1:$port/version.json"
            System.setProperty("svxconnect.update.url", url)
        }

        @AfterClass
        @JvmStatic
        fun stopStub() {
            stub.destroy()
            LoopbackHosts.restore("svxconnect.update.url")
        }
    }
}
