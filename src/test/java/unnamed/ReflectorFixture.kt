/*
 * Builds the reflector tests' environment. A ReflectorStub on a free port (0) and an SrvResponder
 * whose record for reflector.test carries that port are started when the object is created.
 * LoopbackHosts.useDns then points dnsjava at the responder. pair stores a pairing for the active
 * profile, and connect pairs before calling maybeReconnect, so the connect gate lets the profile
 * through. close shuts everything down in order, and waitFor is the polling loop the tests share.
 */
package unnamed

import com.telririx.svxconnect.App
import com.telririx.svxconnect.pocshare.PocPairing
import com.telririx.svxconnect.pocshare.PocPolicy
import dns.SrvResponder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import reflector.ReflectorStub

/**
 * The reflector tests' stand-in: the protocol-2 reflector with [passwords], found through the SRV
 * record of reflector.test at a responder on this machine, which dnsjava asks while the fixture stands.
 */
class ReflectorFixture(passwords: Map<String, String>) {
    val stub = ReflectorStub(0, passwords)
    private val dns = SrvResponder.start(0, mapOf("_svxreflector._tcp.reflector.test." to "10:5:${stub.port}:localhost."))

    init {
        LoopbackHosts.useDns(dns.localPort)
    }

    /** The handset's pairing for the active profile, stored through PocStore as an accepted pairing leaves it: the connect gate lets that profile connect. */
    fun pair(app: App) {
        val poc = app.container.pocCoordinator
        // The pairing is written only after the POC store reports it has loaded.
        waitFor("the POC store") { poc.loaded.value }
        val profile = app.container.profileManager.activeProfile.value
        runBlocking {
            // The pairing copies the profile's id, display name and callsign, takes the current
            // time and uses a default PocPolicy.
            poc.store.update { it.copy(pairing = PocPairing("A".repeat(22), "A".repeat(43), profile.id, profile.displayName, profile.callsign, null, System.currentTimeMillis(), PocPolicy())) }
        }
    }

    /** Pairs the active profile, then the app's client connects. */
    fun connect(app: App): ReflectorClient = app.container.connectionManager.also { pair(app); it.maybeReconnect(true) }

    /** After a test: the app's client disconnects ([settle] runs then), the stand-in and the responder close, dnsjava goes back to its default. */
    fun close(app: App, settle: () -> Unit = {}) {
        app.container.connectionManager.disconnectInternal(true, true)
        settle()
        stub.close()
        dns.close()
        LoopbackHosts.restoreDns()
    }

    companion object {
        /** Waits up to 10 s for the program's threads to make [condition] true; [idle] runs between the checks, [detail] ends the failure message. */
        fun waitFor(what: String, idle: () -> Unit = {}, detail: () -> String = { "" }, condition: () -> Boolean) {
            // The deadline is 10 s. Each failed check asserts the deadline first, so a timeout
            // fails with the what text and the detail before any more idling.
            val deadline = System.currentTimeMillis() + 10000
            while (!condition()) {
                assertTrue("timed out waiting for $what" + detail(), System.currentTimeMillis() < deadline)
                idle()
                Thread.sleep(20)
            }
        }
    }
}
