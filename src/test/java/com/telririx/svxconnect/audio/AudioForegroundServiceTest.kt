/*
 * Tests the audio foreground service and the audio controller directly under Robolectric. Starting
 * the service must post its foreground notification on the named channel and activate its media
 * session. An ACL disconnect broadcast releases the held state only when it carries the held
 * headset's address. The controller's transmit must emit decodable 20 ms Opus frames and stop
 * emitting after `stopTransmitting`.
 */
package com.telririx.svxconnect.audio

import android.app.Application
import android.app.NotificationManager
import io.github.jaredmdobson.concentus.OpusDecoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppSettings
import unnamed.AudioController

@RunWith(RobolectricTestRunner::class)
class AudioForegroundServiceTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun startRunsTheServiceInTheForegroundOnTheRunningChannel() {
        AudioForegroundService.startAudioService(app)
        val started = shadowOf(app).nextStartedService
        assertEquals(AudioForegroundService::class.java.name, started.component!!.className)

        // The service is built from the intent that `startAudioService` produced, then created and
        // started, as the platform would do.
        val service = Robolectric.buildService(AudioForegroundService::class.java, started).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals("svxconnect-running", notification.channelId)
        // The channel must exist in the notification manager, not only be named on the
        // notification.
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("svxconnect-running"))
        assertTrue(service.mediaSession!!.isActive)
    }

    @Test
    fun bluetoothDisconnectOfTheHeldHeadsetReleasesAbbree() {
        val service = Robolectric.buildService(AudioForegroundService::class.java).create().get()
        // The held state is set directly, as if a headset press had recorded it.
        service.heldHeadset = "00:11:22:33:44:55"
        service.abbreePressed = true
        fun aclDisconnected(address: String) = app.sendBroadcast(
            android.content.Intent("android.bluetooth.device.action.ACL_DISCONNECTED").setPackage(app.packageName)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, android.bluetooth.BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)))

        aclDisconnected("66:77:88:99:AA:BB")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A disconnect from another address leaves the held state alone.
        assertTrue(service.abbreePressed)

        aclDisconnected("00:11:22:33:44:55")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(false, service.abbreePressed)
        // Both the press flag and the held address are cleared.
        assertEquals(null, service.heldHeadset)
    }

    @Test
    fun transmitSendsOpusFramesUntilStopped() {
        val audio = AudioController(app, AppSettings(app))
        val frames = java.util.concurrent.LinkedBlockingQueue<ByteArray>()
        // `startTransmitting` returns true when capture begins. Each encoded frame is handed to
        // the lambda on the controller's own thread, hence the blocking queue.
        assertTrue(audio.startTransmitting { frames.add(it) })
        val frame = frames.poll(5, java.util.concurrent.TimeUnit.SECONDS)
        assertNotNull(frame)
        // Each frame is one 20 ms Opus packet at 16 kHz.
        val pcm = ShortArray(1920)
        // 320 decoded samples make one 20 ms frame at 16 kHz.
        assertEquals(320, OpusDecoder(16000, 1).decode(frame, 0, frame!!.size, pcm, 0, pcm.size, false))
        audio.stopTransmitting()
        // A frame being encoded at the stop may still arrive; after that nothing more is sent.
        Thread.sleep(500)
        // Frames that arrived during the first 500 ms are discarded. The following 300 ms must add
        // none.
        frames.clear()
        Thread.sleep(300)
        assertTrue(frames.isEmpty())
        assertEquals(false, audio.transmitState.transmitting.value)
    }
}
