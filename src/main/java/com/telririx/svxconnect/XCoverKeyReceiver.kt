/*
 * Turns key-report broadcasts into PTT, but only on devices whose trimmed manufacturer name
 * matches the accepted one and whose application context is App. Down and long-press reports both
 * engage. The companion engaged flag, shared across instances, limits the service start and PTT
 * activation to the first engage, and deactivation to a release that follows one.
 */
package com.telririx.svxconnect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import com.telririx.svxconnect.audio.AudioForegroundService
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.EdgeDetector

class XCoverKeyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val keyCode = intent.getIntExtra(EXTRA_KEY_CODE, -1)
        val keyType = intent.getIntExtra(EXTRA_KEY_REPORT_TYPE, -1)

        val manufacturer = Build.MANUFACTURER?.trim()
        if (!manufacturer.equals("samsung", ignoreCase = true)) return

        val app = context.applicationContext as? App ?: return
        val pttController = app.container

        when (keyType) {
            REPORT_TYPE_DOWN, REPORT_TYPE_LONG_PRESS -> {
                // A flagged press is dropped before engaged is touched.
                if (EdgeDetector.INSTANCE.unverifiedEdge("xcover", true, SystemClock.uptimeMillis())) return
                if (engaged.compareAndSet(false, true)) {
                    AudioForegroundService.startAudioService(context.applicationContext)
                    pttController.setPttActive(true)
                }
            }

            REPORT_TYPE_UP -> {
                // Every release is passed to EdgeDetector, but its result is ignored, so an up is
                // never dropped.
                EdgeDetector.INSTANCE.unverifiedEdge("xcover", false, SystemClock.uptimeMillis())
                if (engaged.compareAndSet(true, false)) {
                    pttController.setPttActive(false)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_KEY_CODE = "KEY_CODE"
        private const val EXTRA_KEY_REPORT_TYPE = "KEY_REPORT_TYPE"

        private const val REPORT_TYPE_DOWN = 0
        private const val REPORT_TYPE_UP = 1
        private const val REPORT_TYPE_LONG_PRESS = 2

        private val engaged = AtomicBoolean(false)
    }
}
