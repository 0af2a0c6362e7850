/*
 * Keeps the app in the foreground with an ongoing notification, publishes a media session whose
 * buttons and volume keys go to the app's handlers, and manages a Bluetooth SCO link.
 * requestAbbreeSco records the wish, reconcileAbbreeSco opens the link or schedules a retry with a
 * growing delay on the main-thread scope, and stopAbbreeScoNow releases the link only when
 * heldHeadset shows this service opened it. The other public hooks update those same fields as the
 * link comes up, drops or its headset disconnects.
 */
package com.telririx.svxconnect.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.IBinder
import com.telririx.svxconnect.poc.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppContainers
import unnamed.AudioServiceLauncher
import unnamed.MediaSessionCallback
import unnamed.RemoteVolumeProvider
import unnamed.NotificationCompatHelper
import unnamed.SystemEventReceiver

/**
 * Foreground service that keeps the process alive while the radio runs: it shows the
 * "svxconnect-running" notification, holds the MediaSession that receives headset and remote
 * buttons, and owns the Bluetooth SCO link for an Abbree speaker-mic.
 */
class AudioForegroundService : Service() {

    companion object {
        const val CHANNEL_ID = "svxconnect-running"
        /**
         * Both startForeground calls post under this id, so each onStartCommand replaces the one
         * notification instead of adding a second.
         */
        const val NOTIFICATION_ID = 1001
        /**
         * Retries wait 1000 ms times the retry number, so five retries wait 1, 2, 3, 4 and 5 s,
         * about 15 s in all.
         */
        private const val SCO_RETRY_LIMIT = 5

        /** Starts (or keeps) the service in the foreground. */
        @JvmStatic
        fun startAudioService(context: Context) = AudioServiceLauncher.startAudioService(context)

        @JvmStatic
        fun start(context: Context) = AudioServiceLauncher.startAudioService(context)

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, AudioForegroundService::class.java))
        }
    }

    /**
     * Uses the Main dispatcher, so SCO retries run on the main thread like the service callbacks.
     * onDestroy cancels it, which also ends any pending retry.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var mediaSession: MediaSession? = null
    private var systemEvents: SystemEventReceiver? = null

    /** Set while an Abbree FAST_FORWARD press holds PTT, so repeated key-downs do not toggle twice. */
    @JvmField var abbreePressed = false
    /**
     * The caller's wish. reconcileAbbreeSco returns at once while it is false, so a retry that
     * wakes after the wish was withdrawn does nothing.
     */
    var abbreeScoWanted = false
    var abbreeScoRetries = 0
    var abbreeScoRetryJob: Job? = null
    /** Address of the headset whose SCO link this service opened. */
    var heldHeadset: String? = null

    private val audioManager get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        goForeground()
        mediaSession = MediaSession(this, "svxconnect").apply {
            setPlaybackState(PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0L, 1f).build())
            // Headset and remote buttons (PTT, channel step) and volume keys (PTT toggle).
            setCallback(MediaSessionCallback(this@AudioForegroundService))
            setPlaybackToRemote(RemoteVolumeProvider(AppContainers.coordinator(this@AudioForegroundService)))
            isActive = true
        }
        // Bluetooth and SCO changes release an Abbree speaker-mic's PTT and SCO link (mode 0).
        val filter = IntentFilter().apply {
            addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
            addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
            addAction("android.bluetooth.device.action.ACL_DISCONNECTED")
            addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")
            addAction("android.bluetooth.adapter.action.STATE_CHANGED")
        }
        // From API 33 a runtime receiver must say whether it is exported; a receiver that is not
        // exported still gets these system broadcasts.
        systemEvents = SystemEventReceiver(this, 0).also {
            if (Build.VERSION.SDK_INT >= 33) registerReceiver(it, filter, RECEIVER_NOT_EXPORTED) else registerReceiver(it, filter)
        }
    }

    private fun goForeground() {
        // Null when the package has no launcher activity; the notification then has no tap action.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        val builder = NotificationCompatHelper.createNotificationBuilder(this)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .setOngoing(true)
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE))
        }
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(
                NOTIFICATION_ID, builder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK,
            )
        } else {
            startForeground(NOTIFICATION_ID, builder.build())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        goForeground()
        // Sticky: if the system kills the process, the service is restarted, possibly with a null
        // intent, and goForeground posts the notification again.
        return START_STICKY
    }

    override fun onDestroy() {
        // Release order: the SCO link, then the receiver so no further events arrive, then the
        // session, and last the scope with any pending retry.
        stopAbbreeScoNow()
        systemEvents?.let { unregisterReceiver(it) }
        systemEvents = null
        mediaSession?.release()
        mediaSession = null
        scope.cancel()
        super.onDestroy()
    }

    /** Records whether the Abbree SCO link is wanted, then opens or closes it. */
    fun requestAbbreeSco(wanted: Boolean) {
        abbreeScoWanted = wanted
        // A new request starts a fresh retry chain: the counter goes back to 0 and any pending
        // retry is cancelled before the open or close.
        abbreeScoRetries = 0
        abbreeScoRetryJob?.cancel(null)
        abbreeScoRetryJob = null
        if (abbreeScoWanted) reconcileAbbreeSco("wanted") else stopAbbreeScoNow()
    }

    /** Opens the SCO link to a connected Bluetooth headset when it is wanted and not open yet. */
    fun reconcileAbbreeSco(reason: String) {
        if (!abbreeScoWanted) return
        val am = audioManager
        val headset = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            .firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
        val opened = if (headset == null) {
            false
        } else if (Build.VERSION.SDK_INT >= 31) {
            // On API 31 and up, a headset that is already the communication device counts as
            // opened without asking again; setCommunicationDevice returns false when the platform
            // refuses.
            am.communicationDevice?.id == headset.id || am.setCommunicationDevice(headset)
        } else {
            @Suppress("DEPRECATION")
            am.startBluetoothSco()
            true
        }
        if (opened && headset != null) {
            // Only a successful open records the headset, and that record is what lets
            // stopAbbreeScoNow and isHeldHeadset act later.
            heldHeadset = headset.address
            abbreeScoRetries = 0
            return
        }
        // No headset or the platform refused: try again later, a few times.
        if (abbreeScoRetries >= SCO_RETRY_LIMIT) return
        // Counted before the delay: the first retry waits 1 s and the fifth waits 5 s. After the
        // fifth failure the limit check above returns.
        abbreeScoRetries++
        abbreeScoRetryJob?.cancel(null)
        abbreeScoRetryJob = scope.launch {
            delay(1000L * abbreeScoRetries)
            reconcileAbbreeSco(reason)
        }
    }

    fun stopAbbreeScoNow() {
        abbreeScoRetryJob?.cancel(null)
        abbreeScoRetryJob = null
        // With nothing held there is nothing to release, so a stop then only cancels the retry.
        if (heldHeadset == null) return
        heldHeadset = null
        val am = audioManager
        if (Build.VERSION.SDK_INT >= 31) {
            am.clearCommunicationDevice()
        } else {
            @Suppress("DEPRECATION")
            am.stopBluetoothSco()
        }
    }

    /** True when the broadcast names the headset whose SCO link this service holds. */
    fun isHeldHeadset(intent: Intent): Boolean {
        val held = heldHeadset ?: return false
        val device: BluetoothDevice? = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothDevice::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
        }
        // A broadcast with no device extra, such as an adapter state change, counts as naming the
        // held headset.
        return device == null || device.address == held
    }

    /** The held headset went away: release a PTT it was holding and drop the link. */
    fun releaseAbbreeOnDisconnect() {
        abbreePressed = false
        stopAbbreeScoNow()
    }

    /** The SCO link is up: the retries are done. */
    fun onAbbreeScoConnected() {
        abbreeScoRetries = 0
        abbreeScoRetryJob?.cancel(null)
        abbreeScoRetryJob = null
    }

    /** The SCO link dropped while wanted: open it again. */
    fun onAbbreeScoDropped() {
        // Cleared first so the reconcile records whichever headset it opens next. The retry
        // counter is left as it was.
        heldHeadset = null
        if (abbreeScoWanted) reconcileAbbreeSco("dropped")
    }
}
