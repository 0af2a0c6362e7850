/*
 * Tests that every PTT input reaches the reflector client's transmit path, checking both the
 * client's transmitting flag and the packet types that arrive on a loopback UDP socket standing in
 * for the reflector. The client's fields are set directly to a connected protocol-2 state, so no
 * real login takes place. `assertTransmits` is the shared check: a press must produce audio
 * packets and a release must end them with a flush and silence. Two top-level helpers let tests
 * reproduce platform deliveries that a plain `sendBroadcast` cannot express: a sender identity,
 * and a media button from a controller.
 */
package com.telririx.svxconnect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Looper
import android.os.Process
import android.view.KeyEvent
import com.telririx.svxconnect.audio.AudioForegroundService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import unnamed.ConnectionState
import unnamed.TransmitStatus
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException

/**
 * Every PTT input (handset broadcasts, another app's EXTERNAL_PTT, media buttons) goes through the
 * program's receivers to AppCoordinator, which starts the reflector client's transmit and sends the
 * microphone as Opus over its UDP socket, here pointed at a loopback socket standing for the reflector.
 */
@RunWith(RobolectricTestRunner::class)
class PttBroadcastTest {
    private val app get() = RuntimeEnvironment.getApplication() as App
    private val client get() = app.container.connectionManager
    /**
     * Bound to an ephemeral loopback port with a 3 s timeout, so `receiveType` throws
     * `SocketTimeoutException` instead of blocking forever when nothing arrives.
     */
    private val reflector = DatagramSocket(0, InetAddress.getLoopbackAddress()).apply { soTimeout = 3000 }

    @After
    fun tearDown() {
        // PTT is released before the socket closes, so no transmit left running by a failed test
        // keeps sending toward it.
        app.container.setPttActive(false)
        reflector.close()
    }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        // Idling the main looper runs the queued receivers now, so assertions right after `send`
        // see their effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The client as a protocol-2 connection leaves it: connected, UDP up, no TG select just now. */
    private fun connectToLoopback() {
        client.protocolVersion = 2
        // An unconnected ephemeral socket is enough, because every datagram goes to `udpRemote`.
        // `connectStartedAt` is left alone, so the settling refusal does not apply.
        client.udpSocket = DatagramSocket()
        client.udpRemote = InetSocketAddress(InetAddress.getLoopbackAddress(), reflector.localPort)
        client.connectionState.value = ConnectionState.Connected
        client.udpReadyState.value = true
    }

    private fun receiveType(): Int {
        val packet = DatagramPacket(ByteArray(1500), 1500)
        reflector.receive(packet)
        // Reads the packet type as a big-endian unsigned 16-bit value from the first two bytes.
        // For example, bytes 0x00 0x65 give 101.
        return ((packet.data[0].toInt() and 0xff) shl 8) or (packet.data[1].toInt() and 0xff)
    }

    /** [press] starts Opus audio packets (101); [release] ends them with FlushSamples (102). */
    private fun assertTransmits(press: () -> Unit, release: () -> Unit) {
        press()
        assertEquals(true, client.transmitting.value)
        assertEquals(101, receiveType())
        release()
        assertEquals(false, client.transmitting.value)
        // Audio packets queued before the release are skipped until the FlushSamples packet
        // arrives.
        while (receiveType() != 102) Unit
        // Any further packet within the 3 s timeout fails the test. The timeout itself is the
        // passing path, and it can be thrown while the message is being built.
        try {
            fail("audio after release: type ${receiveType()}")
        } catch (e: SocketTimeoutException) {
        }
    }

    /**
     * Throws `AssertionError`, which the `catch` above does not take, so it escapes and fails the
     * test.
     */
    private fun fail(message: String): Nothing = throw AssertionError(message)

    @Test
    fun pttIsRefusedWhileDisconnectedBeforeUdpAndJustAfterATalkGroupSelect() {
        // Each refusal is reached through a different entry point (`setPtt`, `togglePtt`,
        // `setPttActive`), with one more precondition met each time.
        app.container.setPtt(true)
        assertEquals(TransmitStatus.NotConnected, client.transmitStatus)
        client.connectionState.value = ConnectionState.Connected
        app.container.togglePtt()
        assertEquals(TransmitStatus.UdpNotReady, client.transmitStatus)
        client.udpReadyState.value = true
        // A connect start stamped at the current time puts the client in its settling window, so
        // the press is refused as `TgSettling`.
        client.connectStartedAt = System.currentTimeMillis()
        app.container.setPttActive(true)
        assertEquals(TransmitStatus.TgSettling, client.transmitStatus)
        // A refused press leaves all three transmit flags false: the client's, the container's and
        // the audio controller's.
        assertEquals(false, client.transmitting.value)
        assertEquals(false, app.container.pttActive.value)
        assertEquals(false, app.container.audioController.transmitState.transmitting.value)
    }

    @Test
    fun handsetBroadcastsStartAndStopTransmission() {
        connectToLoopback()
        assertTransmits({ send(Intent(POCKeyReceiver.ACT_ZELLO_DOWN)) }, { send(Intent(POCKeyReceiver.ACT_ZELLO_UP)) })
        // The first press also started the foreground audio service.
        assertEquals(AudioForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // A handset's integer state extra: 1 is pressed, 0 released.
        fun kyocera(state: Int) = Intent(POCKeyReceiver.ACT_KYOCERA_A).putExtra("state", state)
        assertTransmits({ send(kyocera(1)) }, { send(kyocera(0)) })

        ShadowBuild.setManufacturer("samsung")
        fun key(type: Int) = Intent("com.samsung.android.knox.intent.action.HARD_KEY_REPORT")
            .putExtra("KEY_CODE", 1015).putExtra("KEY_REPORT_TYPE", type)
        // Report type 0 presses and 1 releases, the reverse of the integer state extra above. The
        // manufacturer is set first.
        assertTransmits({ send(key(0)) }, { send(key(1)) })
    }

    @Test
    fun externalPttStartsAndStopsTransmissionOnlyForASenderSignedLikeTheApp() {
        connectToLoopback()
        fun ptt(state: Int) = Intent(ExternalPttReceiver.ACTION_EXTERNAL_PTT).putExtra(ExternalPttReceiver.EXTRA_STATE, state)
        // A broadcast whose sender the platform does not name (API 34+) is refused.
        send(ptt(ExternalPttReceiver.STATE_DOWN))
        // The ordinary broadcast reaches the receiver, but no transmission starts.
        assertEquals(false, client.transmitting.value)

        // `deliverExternalPtt` calls the receiver directly with a pending result that names this
        // app's uid as the sender.
        assertTransmits({ deliverExternalPtt(app, ExternalPttReceiver.STATE_DOWN) }, { deliverExternalPtt(app, ExternalPttReceiver.STATE_UP) })
    }

    @Test
    fun headsetButtonTogglesTransmissionThroughTheServiceMediaSession() {
        connectToLoopback()
        app.container.settings.useBluetooth.value = true
        // The session belongs to a service instance built directly. Its callback, not a broadcast,
        // handles the button.
        val session = Robolectric.buildService(AudioForegroundService::class.java).create().get().mediaSession!!
        fun button() {
            dispatchMediaButton(session, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The same button both presses and releases, so it acts as a toggle.
        assertTransmits(::button, ::button)
    }
}

/** An EXTERNAL_PTT broadcast delivered to the manifest's receiver as the platform does for a sender of this app's uid. */
internal fun deliverExternalPtt(context: Context, state: Int) = ExternalPttIdentityReceiver().run {
    // The constructor is called through reflection. Its last two arguments give the sending uid
    // and package, both this test process's own.
    pendingResult = ReflectionHelpers.callConstructor(
        BroadcastReceiver.PendingResult::class.java,
        ClassParameter.from(Int::class.java, 0), ClassParameter.from(String::class.java, null),
        ClassParameter.from(android.os.Bundle::class.java, null), ClassParameter.from(Int::class.java, 2),
        ClassParameter.from(Boolean::class.java, false), ClassParameter.from(Boolean::class.java, false),
        ClassParameter.from(Boolean::class.java, false), ClassParameter.from(android.os.IBinder::class.java, null), ClassParameter.from(Int::class.java, 0),
        ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, Process.myUid()),
        ClassParameter.from(String::class.java, context.packageName),
    )
    // `onReceive` is called directly and synchronously, so no looper idle is needed afterwards.
    onReceive(context, Intent(ExternalPttReceiver.ACTION_EXTERNAL_PTT).putExtra(ExternalPttReceiver.EXTRA_STATE, state))
}

/** A headset button handed to the media session as the platform hands it (and on to the service's callback). */
internal fun dispatchMediaButton(session: MediaSession, event: KeyEvent) {
    // The media session method is invoked reflectively. The event comes from a controller
    // identified as package "android" with this process's pid and uid.
    ReflectionHelpers.callInstanceMethod<Unit>(session, "dispatchMediaButton",
        ClassParameter.from(RemoteUserInfo::class.java, RemoteUserInfo("android", Process.myPid(), Process.myUid())),
        ClassParameter.from(Intent::class.java, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)))
}
