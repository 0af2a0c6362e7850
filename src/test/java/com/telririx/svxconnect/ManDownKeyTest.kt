/*
 * Connects the app to a ReflectorFixture as N0AAA and sends the man-down broadcast under three
 * values of emergencyKeyAction. After each one it reads the selected talk group at the fixture.
 * The active profile gets panic talk group 91 and TG 9 is selected first, so a move to 91 shows
 * the key acted.
 */
package com.telririx.svxconnect

import android.content.Intent
import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AuthType
import unnamed.ConnectionState
import unnamed.ReflectorFixture

/**
 * The MeiG man-down key on a connected app does what emergencyKeyAction says: 3 selects the active
 * profile's panic talk group, 0 selects it and locks, 1 toggles the lock (seen at the reflector stand-in).
 */
@RunWith(RobolectricTestRunner::class)
class ManDownKeyTest {
    private val reflector = ReflectorFixture(mapOf("N0AAA" to "alpha"))
    private val stub = reflector.stub
    private val app get() = RuntimeEnvironment.getApplication() as App

    @After
    fun tearDown() = reflector.close(app)

    private fun waitFor(what: String, condition: () -> Boolean) = ReflectorFixture.waitFor(what, condition = condition)

    private fun manDown(choice: Int) {
        // The setting is written before the broadcast so the key is handled under it. Idling the
        // main looper then delivers the broadcast before the caller checks anything.
        app.container.settings.emergencyKeyAction.value = choice
        app.sendBroadcast(Intent(POCKeyReceiver.ACT_MEIG_KEY).putExtra("keycode", POCKeyReceiver.MEIG_MAN_DOWN).putExtra("action", 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun manDownKeySelectsThePanicTalkGroupAndLocksAsTheSettingSays() {
        val container = app.container
        container.settings.accountName.value = "reflector.test"
        container.settings.callsign.value = "N0AAA"
        runBlocking {
            container.profileManager.updateActiveProfile {
                it.copy(reflectorDomain = "reflector.test", callsign = "N0AAA", authMode = AuthType.CallPassword, password = "alpha", panicTalkGroup = 91L)
            }
        }
        // The test waits for settings.lastReminderTime to equal 91, the panic talk group just
        // stored, before it connects.
        waitFor("the profile") { container.settings.lastReminderTime.value == 91L }
        val client = reflector.connect(app)
        waitFor("Connected") { client.connectionStateFlow.value == ConnectionState.Connected }
        val talkGroups = container.talkGroupManager
        talkGroups.selectGroupById(9L)
        waitFor("TG 9") { stub.selectedTg("N0AAA") == 9L }

        manDown(3)
        waitFor("the panic TG") { stub.selectedTg("N0AAA") == 91L }
        assertEquals(false, talkGroups.lockedFlow.value)

        talkGroups.selectGroupById(9L)
        waitFor("TG 9 again") { stub.selectedTg("N0AAA") == 9L }
        manDown(0)
        waitFor("the panic TG, locked") { stub.selectedTg("N0AAA") == 91L }
        assertEquals(true, talkGroups.lockedFlow.value)

        manDown(1)
        // Action 1 only toggles the lock. It unlocks without any wait and leaves TG 91 selected.
        assertEquals(false, talkGroups.lockedFlow.value)
        assertEquals(91L, stub.selectedTg("N0AAA"))
    }
}
