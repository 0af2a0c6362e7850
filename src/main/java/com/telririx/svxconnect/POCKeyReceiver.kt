/*
 * Turns PTT button broadcasts from many handsets into push-to-talk, and also handles channel
 * stepping and a man-down key sent through one key-event action. onReceive drops everything when
 * useProxy is off and handles the non-PTT codes of the key-event action directly. It then asks
 * interpretAction whether the key is pressed or released, which comes from the action name, from
 * state extras via readStateExtra, or from parseMeigKey. EdgeDetector and lowPower can still drop
 * the event. After that, the companion isDown flag lets only the first press start the audio
 * service and only a release after a press end PTT.
 */
package com.telririx.svxconnect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.view.KeyEvent
import com.telririx.svxconnect.audio.AudioForegroundService
import com.telririx.svxconnect.models.TalkGroup
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AppCoordinator
import unnamed.EdgeDetector
import unnamed.TalkGroupFormatter
import unnamed.connectIfNeeded
import unnamed.handleManDownKey

class POCKeyReceiver : BroadcastReceiver() {
    companion object {
        const val ACT_ELEKTROBIT_DOWN = "com.elektrobit.pttbutton.PTTBUTTON_DOWN"
        const val ACT_ELEKTROBIT_UP = "com.elektrobit.pttbutton.PTTBUTTON_UP"
        const val ACT_ZELLO_DOWN = "com.zello.ptt.down"
        const val ACT_ZELLO_UP = "com.zello.ptt.up"
        const val ACT_KYOCERA_A = "com.kyocera.intent.action.PTT_BUTTON"
        const val ACT_KYOCERA_B = "com.kyocera.android.intent.action.PTT_BUTTON"
        const val ACT_KODIAK = "com.kodiak.intent.action.PTT_BUTTON"
        const val ACT_APOLLO = "com.apollo.intent.action.PTT_BUTTON"
        const val ACT_HONEYWELL = "com.honeywell.intent.action.AUDIO_PTT_STATE_CHANGE"
        const val ACT_XIN_START = "android.xin.PTT.start"
        const val ACT_XIN_END = "android.xin.PTT.end"
        const val ACT_EXTKEY_DOWN = "com.android.extKey.voice.down"
        const val ACT_EXTKEY_UP = "com.android.extKey.voice.up"
        const val ACT_GENERIC_DOWN = "android.intent.action.PTT_DOWN"
        const val ACT_GENERIC_UP = "android.intent.action.PTT_UP"
        const val ACT_UNIWA_DOWN = "com.android.ptt.down"
        const val ACT_UNIWA_UP = "com.android.ptt.up"
        const val ACT_ZELLO_LOWER_DOWN = "android.intent.action.ptt.down"
        const val ACT_ZELLO_LOWER_UP = "android.intent.action.ptt.up"
        const val ACT_SONIM_DOWN = "com.sonim.intent.action.PTT_KEY_DOWN"
        const val ACT_SONIM_UP = "com.sonim.intent.action.PTT_KEY_UP"
        const val ACT_SYMBOL_L2 = "com.symbol.button.L2"
        const val ACT_SYMBOL_R2 = "com.symbol.button.R2"
        const val ACT_MEIG_KEY = "com.meigsmart.meigkeyaccessibility.onkeyevent"
        const val ACT_RUNBO_DOWN = "com.runbo.ptt.key.down"
        const val ACT_RUNBO_UP = "com.runbo.ptt.key.up"
        const val ACT_RUGGEAR_DOWN = "android.intent.action.PTT.down"
        const val ACT_RUGGEAR_UP = "android.intent.action.PTT.up"

        const val MEIG_CHANNEL_UP = 292
        const val MEIG_CHANNEL_DOWN = 293
        const val MEIG_MAN_DOWN = 132
        const val MEIG_PTT = 142

        private val isDown = AtomicBoolean(false)

        /**
         * readStateExtra tries these extra names in this order; the first one present with a
         * usable value wins.
         */
        private val STATE_EXTRA_KEYS = arrayOf("state","STATE","pressed","isPressed","PTT_STATE","keystate","KEY_STATE","action","ACTION")
    }

    private fun announceCurrentTG(pttController: AppCoordinator) {
        val prefs = pttController.settings
        // The announcement runs only when the autoBrightness setting is on and the selected group
        // has a positive id.
        if (!prefs.autoBrightness.value) return
        val currentTG: TalkGroup? = pttController.talkGroupManager.selectedGroup.value as TalkGroup?
        if (currentTG != null) {
            val id = currentTG.id
            if (id > 0) {
                val speechText = TalkGroupFormatter.format(id, prefs.audioDevice.value)
                pttController.radioManager.announceTalkGroup(id, speechText)
            }
        }
    }

    private fun ensureConnected(context: Context, pttController: AppCoordinator) {
        connectIfNeeded(context, pttController, "[POCKey]")
    }

    /**
     * Returns true for pressed, false for released and null for an unknown action or unreadable
     * state; the first group carries its state in extras, and the paired actions carry it in their
     * names.
     */
    private fun interpretAction(intent: Intent, action: String): Boolean? {
        return when (action) {
            ACT_KYOCERA_A, ACT_KYOCERA_B, ACT_KODIAK, ACT_APOLLO, ACT_HONEYWELL,
            ACT_SYMBOL_L2, ACT_SYMBOL_R2 -> readStateExtra(intent)
            ACT_ELEKTROBIT_DOWN, ACT_ZELLO_DOWN, ACT_XIN_START, ACT_EXTKEY_DOWN, ACT_GENERIC_DOWN,
            ACT_UNIWA_DOWN, ACT_ZELLO_LOWER_DOWN, ACT_SONIM_DOWN,
            ACT_RUNBO_DOWN, ACT_RUGGEAR_DOWN -> true
            ACT_ELEKTROBIT_UP, ACT_ZELLO_UP, ACT_XIN_END, ACT_EXTKEY_UP, ACT_GENERIC_UP,
            ACT_UNIWA_UP, ACT_ZELLO_LOWER_UP, ACT_SONIM_UP, ACT_RUNBO_UP, ACT_RUGGEAR_UP -> false
            ACT_MEIG_KEY -> parseMeigKey(intent)
            else -> null
        }
    }

    private fun parseMeigKey(intent: Intent): Boolean? {
        val code = intent.getIntExtra("keycode", -1)
        val meigAction = intent.getIntExtra("action", -1)
        // Only the MEIG_PTT code counts as a PTT event here; action 0 is a press, 1 is a release,
        // and anything else is ignored.
        if (code != MEIG_PTT) return null
        return when (meigAction) {
            0 -> true
            1 -> false
            else -> null
        }
    }

    private fun readStateExtra(intent: Intent): Boolean? {
        for (k in STATE_EXTRA_KEYS) {
            if (intent.hasExtra(k)) {
                val asFalse = intent.getBooleanExtra(k, false)
                // A real boolean extra reads the same whatever the default
                if (intent.getBooleanExtra(k, true) == asFalse) {
                    return asFalse
                }
                // A non-boolean extra gives the two different defaults above and lands here; a
                // negative or non-int value moves on to the next name.
                val v = intent.getIntExtra(k, -1)
                if (v >= 0) {
                    // For extras named action, 0 means down, matching KeyEvent.ACTION_DOWN; for
                    // the other names any nonzero value is a press, so state=1 is a press but
                    // action=1 is a release.
                    return if (k.equals("action", ignoreCase = true)) v == KeyEvent.ACTION_DOWN else v != 0
                }
            }
        }
        // Fall back to an attached KeyEvent
        val keyEvent = if (Build.VERSION.SDK_INT >= 34) {
            // From API 34 the typed overload is used; below it the untyped read is cast, so a
            // parcelable that isn't a KeyEvent becomes null.
            intent.getParcelableExtra("android.intent.extra.KEY_EVENT", KeyEvent::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>(Intent.EXTRA_KEY_EVENT) as? KeyEvent
        }
        if (keyEvent != null) {
            return keyEvent.action == KeyEvent.ACTION_DOWN
        }
        return null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext
        val action = intent.action
        val pttController = try { App.from(app).container } catch (t: Throwable) { t.message; return }
        val talkGroupManager = pttController.talkGroupManager
        val prefs = pttController.settings
        val useProxy = prefs.useProxy.value
        val lowPower = prefs.lowPower.value

        if (!useProxy) return
        if (action == null) return

        if (action == ACT_MEIG_KEY) {
            val keyCode = intent.getIntExtra("keycode", -1)
            val meigAction = intent.getIntExtra("action", -1)
            // In low-power mode only MEIG_PTT goes on; channel and man-down keys are ignored.
            if (lowPower && keyCode != MEIG_PTT) return
            when (keyCode) {
                MEIG_CHANNEL_UP -> {
                    // Accepted when the action extra is 0 or repeats the key code, so keycode 292
                    // with action 292 steps the channel while action 1 does nothing.
                    if (meigAction != 0 && meigAction != keyCode) return
                    ensureConnected(app, pttController)
                    talkGroupManager.cycleGroup(1)
                    announceCurrentTG(pttController)
                    return
                }
                MEIG_CHANNEL_DOWN -> {
                    if (meigAction != 0 && meigAction != keyCode) return
                    ensureConnected(app, pttController)
                    talkGroupManager.cycleGroup(-1)
                    announceCurrentTG(pttController)
                    return
                }
                MEIG_MAN_DOWN -> {
                    // Only action 0 triggers the man-down handler, and the group is announced only
                    // when handleManDownKey returns true.
                    if (meigAction != 0) return
                    if (handleManDownKey(app, pttController, "[POCKey]")) announceCurrentTG(pttController)
                    return
                }
                // MEIG_PTT, and any unlisted code, falls through to the shared path, where
                // parseMeigKey returns null for non-PTT codes and ends the call.
                MEIG_PTT -> {}
            }
        }

        val pressed = interpretAction(intent, action) ?: return
        // A true result from EdgeDetector for the poc-broadcast key drops the event before the
        // lowPower check.
        if (EdgeDetector.INSTANCE.unverifiedEdge("poc-broadcast", pressed, SystemClock.uptimeMillis())) return
        // Low-power mode blocks every action except the key-event one, whose code was already
        // limited to MEIG_PTT above.
        if (lowPower && action != ACT_MEIG_KEY) return
        if (pressed) {
            if (isDown.compareAndSet(false, true)) {
                AudioForegroundService.startAudioService(app)
                pttController.setPttActive(true)
            }
        } else {
            if (isDown.compareAndSet(true, false)) {
                pttController.setPttActive(false)
            }
        }
    }
}
