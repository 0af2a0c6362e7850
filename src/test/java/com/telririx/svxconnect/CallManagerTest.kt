/*
 * Registers a CallManagerService object as the vendor call service, reachable by its action within
 * its package, and checks how the app's call manager uses it. The first test makes the client look
 * connected to a loopback UDP socket and follows PTT presses through to packets. It then checks
 * that low power drops a press and that turning the setting off unbinds the service. The second
 * test toggles the talk-group lock with slot keys from the service and from the activity.
 */
package com.telririx.svxconnect

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.KeyEvent
import callmanager.CallManagerService
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectionState
import unnamed.ThirdPartyCallManager
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * J7: on a handset with the Dream call manager service (here the stand-in in stubs/callmanager),
 * the program creates its call manager, binds the service while the settings allow it and registers
 * its listeners; the service's PTT starts and stops transmission, and slot keys (from the service
 * or the activity) toggle the talk-group lock.
 */
@RunWith(RobolectricTestRunner::class)
class CallManagerTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val service = CallManagerService()
    /**
     * Plays the reflector's side on a free loopback port. Its 3000 ms receive timeout makes
     * receiveType throw, rather than hang, when no packet comes.
     */
    private val reflector = DatagramSocket(0, InetAddress.getLoopbackAddress()).apply { soTimeout = 3000 }
    private lateinit var manager: ThirdPartyCallManager

    @Before
    fun bindStandIn() {
        val action = "com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE"
        val component = ComponentName("com.dream.call", "com.dream.call.CallManagerService")
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(action))
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(action).setPackage("com.dream.call"), component, service)
        // The manager binds under pttKeyMode 3 with allowDreamCall true; setup then waits until it
        // has registered with the service.
        app.container.settings.pttKeyMode.value = 3
        app.container.settings.allowDreamCall.value = true
        app.container.startCallManager()
        manager = app.container.thirdPartyCallManager!!
        // Two calls on the service, whose order the first test checks, mark the end of the setup
        // the manager runs asynchronously.
        waitFor("the listeners registered") { idle(); service.calls().size >= 2 }
    }

    @After
    fun tearDown() {
        app.container.setPttActive(false)
        // The next test gets a new App but the same AppSettings (a static): this manager would follow
        // them, bind the next test's service and take its key listener (the lock toggled on its own container).
        manager.scope.cancel()
        reflector.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(what: String, condition: () -> Boolean) {
        // A 15 second bound is checked before each 20 ms sleep, so a condition that never holds
        // fails with its description instead of hanging.
        val deadline = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            Thread.sleep(20)
            idle() // what the program posts to the main thread (the lock's spoken announcement) runs
        }
    }

    private fun receiveType(): Int {
        val packet = DatagramPacket(ByteArray(1500), 1500)
        reflector.receive(packet)
        // Reads the first two bytes as a big-endian unsigned 16-bit type; the bytes 0x00 0x65 give
        // 101.
        return ((packet.data[0].toInt() and 0xff) shl 8) or (packet.data[1].toInt() and 0xff)
    }

    @Test
    fun servicePttTransmitsUntilReleasedAndTheListenerIsUnregisteredWhenDisallowed() {
        // Code 4 registered the listener, passing 1 and the package name, and code 6 registered
        // the key listener; nothing else was called.
        assertEquals(listOf("4:1,${app.packageName}", "6:"), service.calls())
        val client = app.container.connectionManager
        // The client is made to look connected by hand: protocol version 2, a socket aimed at the
        // reflector's port, and both state flows set, so no handshake is needed.
        client.protocolVersion = 2
        client.udpSocket = DatagramSocket()
        client.udpRemote = InetSocketAddress(InetAddress.getLoopbackAddress(), reflector.localPort)
        client.connectionState.value = ConnectionState.Connected
        client.udpReadyState.value = true

        // The press waits out the 600 ms after the last call event, then transmits Opus (101).
        service.ptt(true)
        waitFor("transmitting") { client.transmitting.value == true }
        assertEquals(101, receiveType())
        service.ptt(false)
        assertEquals(false, client.transmitting.value)
        // Discards packets until one of type 102 arrives; if none comes, the socket timeout fails
        // the test.
        while (receiveType() != 102) Unit

        // Blocked input (low power) drops the press.
        app.container.settings.lowPower.value = true
        service.ptt(true)
        // This sleep lasts longer than the 600 ms a press waits before it transmits, so a press
        // that was not dropped would be transmitting by now.
        Thread.sleep(700)
        assertEquals(false, client.transmitting.value)
        service.ptt(false)

        app.container.settings.allowDreamCall.value = false
        waitFor("the unbind") { !manager.bound }
        assertEquals("5:listener", service.calls().last())
        assertEquals(null, service.listener)
    }

    @Test
    fun slotKeysFromTheServiceAndTheActivityToggleTheLock() {
        val locked = app.container.talkGroupManager.lockedFlow
        assertEquals(false, locked.value)
        // Slot A holds P1 (224): the service's key is kept and its release toggles the lock.
        assertTrue(service.key(KeyEvent(KeyEvent.ACTION_UP, 224)))
        // Waiting for keyActive to fall as well makes sure the key's handling has finished before
        // the activity sends the next key.
        waitFor("locked") { locked.value == true && !manager.keyActive }
        assertEquals(true, app.container.settings.pollInterval.value)
        assertFalse(service.key(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)))

        // The handset's key 306 is P1 in the activity: its down toggles the lock back.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, 306)))
        waitFor("unlocked") { locked.value == false && !manager.keyActive }
        assertEquals(false, app.container.settings.pollInterval.value)
    }
}
