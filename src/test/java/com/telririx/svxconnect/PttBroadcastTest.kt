package com.telririx.svxconnect

import android.content.Intent
import android.os.Looper
import com.telririx.svxconnect.audio.AudioForegroundService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** PTT broadcasts of other apps and handset keys reach the coordinator through the program's receivers. */
@RunWith(RobolectricTestRunner::class)
class PttBroadcastTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun xcoverKeyStartsAndStopsPtt() {
        ShadowBuild.setManufacturer("samsung")
        fun key(type: Int) = Intent("com.samsung.android.knox.intent.action.HARD_KEY_REPORT")
            .putExtra("KEY_CODE", 1015).putExtra("KEY_REPORT_TYPE", type)
        send(key(0))
        assertEquals(true, app.container.pttActive.value)
        assertEquals(AudioForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        send(key(1))
        assertEquals(false, app.container.pttActive.value)
    }

    @Test
    fun externalPttFromASenderOfUnknownIdentityIsRefusedOnApi34() {
        send(Intent(ExternalPttReceiver.ACTION_EXTERNAL_PTT).putExtra(ExternalPttReceiver.EXTRA_STATE, ExternalPttReceiver.STATE_DOWN))
        assertEquals(false, app.container.pttActive.value)
    }
}
