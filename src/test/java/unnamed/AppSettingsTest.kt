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
        runBlocking { store.edit { it[SettingKeys.reconnectInterval] = 5; it[SettingKeys.mapOpacity] = 70 } }
        val settings = AppSettings(context)
        assertEquals(30, settings.reconnectInterval.value)
        assertEquals(70, settings.mapOpacity.value)
        // The fallback reaches the DataStore through the setting's collector.
        val deadline = System.currentTimeMillis() + 5000
        while (runBlocking { store.data.first()[SettingKeys.reconnectInterval] } != 30 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(30, AppSettings(context).reconnectInterval.value)
        assertEquals(30, runBlocking { store.data.first()[SettingKeys.reconnectInterval] })
    }
}
