/*
 * Drives TalkerHistoryManager through its coroutine tasks and checks two things: that one history
 * entry is kept per callsign, and that entries persist as JSON in settings.channelFilter, which
 * the manager reads back when it is constructed. Each task is launched in the manager's own scope
 * and joined, so it finishes before the next task or assertion runs.
 */
package com.telririx.svxconnect.managers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import unnamed.AppSettings
import unnamed.CoroutineBuilders
import unnamed.HistoryRefreshJob
import unnamed.TalkerStartTask
import unnamed.TalkerStopTask

/** J10: TalkerStart/TalkerStop from the reflector land in the local talker history. */
@RunWith(RobolectricTestRunner::class)
class TalkerHistoryTest {
    private lateinit var settings: AppSettings

    @Before
    fun setUp() {
        settings = AppSettings(RuntimeEnvironment.getApplication())
        // The manager is given no settings, so it reaches them through the static
        // AppSettings.instance; the empty channelFilter means nothing is restored.
        AppSettings.instance = settings
        settings.channelFilter.value = ""
    }

    private fun run(manager: TalkerHistoryManager, block: Function2<Any?, Any?, Any?>) = runBlocking {
        // join() blocks until the task has completed, so the state the test reads afterwards
        // already includes its effect.
        CoroutineBuilders.launch(manager.scope, null, null, block, 3).join()
    }

    @Test
    fun talkerStartStopAndDisconnectKeepOneEntryPerCallsign() {
        val manager = TalkerHistoryManager()
        val now = System.currentTimeMillis()
        run(manager, TalkerStartTask(manager, null, "SM0ABC", 8L, now - 3000))
        run(manager, TalkerStopTask(manager, null, "SM0ABC", now - 2000))
        run(manager, TalkerStartTask(manager, null, "SM0ABC", 1745L, now - 1000))
        run(manager, TalkerStartTask(manager, null, "SM1XYZ", 8L, now))

        var entries = manager.entries.value
        // SM1XYZ started last, so it comes first. SM0ABC's restart at now - 1000 updated its
        // single entry to TG 1745 rather than adding a second one.
        assertEquals(listOf("SM1XYZ", "SM0ABC"), entries.map { it.callsign })
        assertEquals(1745L, entries[1].tg)
        assertTrue(entries.all { it.isActive })
        // Stored for the next start.
        assertTrue(settings.channelFilter.value.contains("SM1XYZ"))

        // On disconnect every active entry is closed at that time.
        run(manager, HistoryRefreshJob(manager, null, now + 500))
        entries = manager.entries.value
        assertTrue(entries.all { it.endMs == now + 500 })
    }

    @Test
    fun restoredHistoryDropsEntriesOlderThanTheRetention() {
        val now = System.currentTimeMillis()
        settings.bufferSize.value = 1
        // With bufferSize at 1, OLD (ended 7,200,000 ms ago) is dropped on load, while NEW
        // (started 60,000 ms ago, endMs null) is kept.
        settings.channelFilter.value = """[{"callsign":"OLD","tg":8,"startMs":${now - 7_300_000},"endMs":${now - 7_200_000}},""" +
            """{"callsign":"NEW","tg":9,"startMs":${now - 60_000},"endMs":null}]"""
        val manager = TalkerHistoryManager()
        assertEquals(listOf("NEW"), manager.entries.value.map { it.callsign })
    }
}
