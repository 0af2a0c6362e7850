/*
 * Round-trips a PocStore: one instance saves a lastEnd notice, and a second instance on the same
 * context loads it and reports no damage.
 */
package com.telririx.svxconnect.pocshare

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PocStore keeps state.json through JsonStateStore; update/load suspend on Dispatchers.IO. */
@RunWith(RobolectricTestRunner::class)
class PocStoreTest {
    @Test
    fun writtenStateIsReadBackByANewStore() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val end = PocEndNotice("ended", "unpaired_by_phone", 42L)
        PocStore(context).update { it.copy(lastEnd = end) }

        val reloaded = PocStore(context)
        // A new store holds defaults until load() reads the saved state.
        reloaded.load()
        assertEquals(end, reloaded.value.lastEnd)
        assertEquals(false, reloaded.damaged.value)
    }
}
