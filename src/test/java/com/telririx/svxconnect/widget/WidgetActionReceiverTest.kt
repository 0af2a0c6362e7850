/*
 * Drives WidgetActionReceiver through real broadcasts, with the app's own container supplying the
 * connection manager, settings and talk-group manager that the receiver changes. Each step sets
 * the shared state, sends one action, idles the main looper so the receiver has run, and then
 * reads the service queue, the status message, the selected group or the widget's Glance state.
 * The first test runs connect, select-TG and PTT toggle. The second runs the two-step disconnect,
 * where an arm time stored in the widget state must be under three seconds old for the confirm to
 * act.
 */
package com.telririx.svxconnect.widget

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.appwidget.state.updateAppWidgetState
import com.telririx.svxconnect.App
import com.telririx.svxconnect.audio.AudioForegroundService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ConnectionState

/** The widget's actions, sent to WidgetActionReceiver as its buttons send them. */
@RunWith(RobolectricTestRunner::class)
class WidgetActionReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The arm is stored as a millisecond timestamp in string form; the second test writes one
     * directly to age it.
     */
    private val armedKey = stringPreferencesKey("svxconnect.widget.disconnect_armed_ms")
    /**
     * One container serves every step, so the settings, selection and connection state carry over
     * from one send to the next unless a step resets them.
     */
    private val c = App.container(context)
    private val conn = c.connectionManager

    /** As the widget's buttons send them: explicit, to the manifest's receiver, with an svxc-widget URI. */
    private fun send(action: String, tgId: Long? = null) {
        // The URI's host is the action's last dot-separated segment in lower case and its path is
        // the TG id or nothing, so a select of TG 91 and one of TG 262 differ in data as well as
        // in extras.
        context.sendBroadcast(Intent(action, Uri.parse("svxc-widget://" + action.substringAfterLast('.').lowercase() + "/" + (tgId ?: "")))
            .setClass(context, WidgetActionReceiver::class.java).apply { tgId?.let { putExtra("tgId", it) } })
        // sendBroadcast only queues delivery; idling the main looper runs onReceive before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Robolectric's nextStartedService consumes the intent it returns, so each call reports only
     * services started since the last call, and null means none.
     */
    private fun startedService() = shadowOf(context).nextStartedService?.component?.className

    @Test
    fun connectSelectTgAndPttToggleStartTheServiceAndActOnTheConnection() {
        // The handset is not paired: the connect attempt stops at the client's pairing check and says so.
        val notPaired = "Not paired. Pair this handset from SVXConnect on your phone."
        // Without this wait the connect would stop on a different message and the status assertion
        // below would fail.
        unnamed.ReflectorFixture.waitFor("the POC store") { c.pocCoordinator.loaded.value } // until then the check answers "Starting…"
        send(WidgetActionReceiver.ACTION_CONNECT)
        assertEquals(AudioForegroundService::class.java.name, startedService())
        assertEquals(notPaired, conn.statusMessage.value)

        // Disconnected with "keep alive in background" on: a TG tap only selects the group.
        conn.statusMessage.value = null
        // The previous step's started service was already consumed, so null below means this tap
        // started nothing.
        c.settings.keepAliveInBackground.value = true
        send(WidgetActionReceiver.ACTION_SELECT_TG, 91L)
        assertEquals(null, startedService())
        assertEquals(null, conn.statusMessage.value)
        assertEquals(91L, c.talkGroupManager.selectedGroupId.value)
        // With it off, the tap also wakes the service and connects.
        c.settings.keepAliveInBackground.value = false
        send(WidgetActionReceiver.ACTION_SELECT_TG, 262L)
        assertEquals(AudioForegroundService::class.java.name, startedService())
        assertEquals(notPaired, conn.statusMessage.value)
        assertEquals(262L, c.talkGroupManager.selectedGroupId.value)

        // PTT_TOGGLE toggles the connection: connected, it disconnects as the user.
        conn.connectionState.value = ConnectionState.Connected
        send(WidgetActionReceiver.ACTION_PTT_TOGGLE)
        assertEquals(AudioForegroundService::class.java.name, startedService())
        assertEquals(ConnectionState.Disconnected, conn.connectionState.value)
        assertEquals(true, conn.userDisconnected)
    }

    @Test
    fun confirmWithinThreeSecondsDisconnectsLaterConfirmDoesNot() = runBlocking {
        val id = placeWidget(context)
        conn.connectionState.value = ConnectionState.Connected
        // Seeds a connected snapshot so the widget renders its connected layout, whose second text
        // is the disconnect button.
        updateAppWidgetState(context, id) {
            it[SNAPSHOT_JSON_KEY] = WIDGET_JSON.encodeToString(WidgetSnapshot.serializer(),
                WidgetSnapshot(System.currentTimeMillis(), StatusBucket.CONNECTED, "Connected"))
        }

        assertEquals("Disconnect", texts(context, id)[1])
        send(WidgetActionReceiver.ACTION_DISCONNECT_ARM)
        // The receiver updates the Glance state asynchronously, so the test polls for the arm
        // instead of asserting at once.
        awaitUntil { state(context, id)[armedKey] != null }
        assertEquals("Tap to confirm", texts(context, id)[1])
        send(WidgetActionReceiver.ACTION_DISCONNECT_CONFIRM)
        awaitUntil { conn.connectionState.value == ConnectionState.Disconnected }
        assertEquals(true, conn.userDisconnected)
        // A confirm that disconnects also clears the arm, so the next confirm starts from nothing.
        assertEquals(null, state(context, id)[armedKey])

        // Armed 3 s ago: the confirm only clears the arm.
        conn.userDisconnected = false
        conn.connectionState.value = ConnectionState.Connected
        // Backdating the arm by 3000 ms puts it at or past the window by the time the confirm
        // arrives, so only the clearing branch runs.
        updateAppWidgetState(context, id) { it[armedKey] = (System.currentTimeMillis() - 3_000).toString() }
        send(WidgetActionReceiver.ACTION_DISCONNECT_CONFIRM)
        awaitUntil { state(context, id)[armedKey] == null }
        // Clearing the arm can finish before a disconnect would, so this short wait gives a wrong
        // disconnect the chance to appear before the assertions.
        Thread.sleep(200)
        assertEquals(false, conn.userDisconnected)
        assertEquals(ConnectionState.Connected, conn.connectionState.value)
    }
}
