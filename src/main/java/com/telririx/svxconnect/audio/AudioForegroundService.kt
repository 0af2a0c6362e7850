package com.telririx.svxconnect.audio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import unnamed.AudioServiceLauncher
import unnamed.NotificationCompatHelper

/**
 * The foreground service that keeps audio (microphone for TX, playback for RX) running while the
 * app is connected. This part puts the service in the foreground on the "svxconnect-running"
 * channel; the audio session and media button handling join it from the audio work.
 */
class AudioForegroundService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel("svxconnect-running", "SvxConnect", NotificationManager.IMPORTANCE_LOW))
        val notification = NotificationCompatHelper.createNotificationBuilder(this)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(applicationInfo.loadLabel(packageManager))
            .setOngoing(true)
            .build()
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            startForeground(1, notification)
        }
        return START_STICKY
    }

    companion object {
        @JvmStatic
        fun startAudioService(context: Context) = AudioServiceLauncher.startAudioService(context)
    }
}
