/*
 * Checks two rules that AppSettings enforces on its stored values. A stored value that is out of
 * range is replaced by the default when read, and the default is written back to the DataStore
 * through the setting's own collector. Slot codes are unique across slots A, B and C, and codes
 * outside the slot set are refused. The tests read through the settings' state and the raw
 * DataStore, and the DataStore persists across AppSettings instances on the same context.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import org.robolectric.RuntimeEnvironment
import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    @Test
    fun storedOutOfRangeValueFallsBackAndIsWrittenBack() {
        val context = RuntimeEnvironment.getApplication() as Context
        val store = context.settingsDataStore
        // The raw store is edited before AppSettings exists: 5 is outside the reconnect interval's
        // range, and 70 is a valid map opacity that must survive unchanged.
        runBlocking { store.edit { it[SettingKeys.reconnectInterval] = 5; it[SettingKeys.mapOpacity] = 70 } }
        val settings = AppSettings(context)
        assertEquals(30, settings.reconnectInterval.value)
        assertEquals(70, settings.mapOpacity.value)
        // The fallback reaches the DataStore through the setting's collector.
        val deadline = System.currentTimeMillis() + 5000
        while (runBlocking { store.data.first()[SettingKeys.reconnectInterval] } != 30 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        // A fresh instance reading 30 shows that the fallback was persisted and is not only held
        // in memory.
        assertEquals(30, AppSettings(context).reconnectInterval.value)
        assertEquals(30, runBlocking { store.data.first()[SettingKeys.reconnectInterval] })
    }

    @Test
    fun assignedSlotCodeStaysInOneSlot() {
        val settings = AppSettings(RuntimeEnvironment.getApplication() as Context)
        settings.assignSlot(SlotType.A, 224)
        settings.assignSlot(SlotType.B, 226)
        settings.assignSlot(SlotType.C, 225)
        // Slot A takes 225 from slot C, which is left empty.
        settings.assignSlot(SlotType.A, 225)
        assertEquals(SlotTriple(225, 226, 0), settings.currentSlots())
        // Slot B may not take slot A's code, and 93 is no slot code.
        settings.assignSlot(SlotType.B, 225)
        settings.assignSlot(SlotType.C, 93)
        assertEquals(SlotTriple(225, 226, 0), settings.currentSlots())
    }
}
