/*
 * Tests MapInfoRepository against PortalStub through a fresh AppSettings installed as
 * AppSettings.instance. A successful loadMapInfo leaves the talk group table as JSON in
 * audioDevice, the callsign table in micDevice, and a timestamp above zero in zoomLevel. When one
 * table is missing, the other is still stored, the error names the failing URL, and the check time
 * stays unset. setUp blanks each field these tests read, so nothing carries over between tests.
 * tearDown clears the instance and restores the portal property.
 */
package unnamed

import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.PortalStub

@RunWith(RobolectricTestRunner::class)
class MapInfoRepositoryTest {
    private lateinit var settings: AppSettings

    @Before
    fun setUp() {
        settings = AppSettings(RuntimeEnvironment.getApplication())
        settings.useSpeaker.value = false
        settings.accountName.value = "reflector.example.net:5300,backup.example.net"
        settings.audioDevice.value = ""
        settings.micDevice.value = ""
        // zoomLevel holds the last check time in seconds since the epoch, so 0.0 means no check
        // has been recorded.
        settings.zoomLevel.value = 0.0
        AppSettings.instance = settings
    }

    @After
    fun tearDown() {
        AppSettings.instance = null
        LoopbackHosts.restore("svxconnect.portal.url")
    }

    @Test
    fun portalTablesAreStoredAsTheTalkGroupAndCallsignInfo() {
        PortalStub(mapOf(262 to "Germany", 91 to "World"), mapOf("DL1ABC" to "Munich club station")).use { portal ->
            System.setProperty("svxconnect.portal.url", portal.baseUrl)
            val repository = MapInfoRepository()
            repository.loadMapInfo()
            assertNull(repository.error.value)
            assertEquals(false, repository.loading.value)
            assertEquals("Germany", JSONObject(settings.audioDevice.value).getString("262"))
            assertEquals("Munich club station", JSONObject(settings.micDevice.value).getString("DL1ABC"))
            assertTrue(settings.zoomLevel.value > 0.0)
        }
    }

    @Test
    fun oneMissingTableIsReportedAndTheOtherStillStored() {
        PortalStub(mapOf(262 to "Germany"), null).use { portal ->
            System.setProperty("svxconnect.portal.url", portal.baseUrl)
            val repository = MapInfoRepository()
            repository.loadMapInfo()
            // PortalStub given null for the callsign table answers 404, and the error carries the
            // full URL of the missing file.
            assertEquals("HTTP 404 for ${portal.baseUrl}/callsigns.json", repository.error.value)
            assertEquals("Germany", JSONObject(settings.audioDevice.value).getString("262"))
            assertEquals("", settings.micDevice.value)
            // a failed update does not count as the last check
            assertEquals(0.0, settings.zoomLevel.value, 0.0)
        }
    }

    @Test
    fun aCheckUnderADayOldLoadsNothingAndSwitchingOffCancelsTheDailyJob() {
        PortalStub(mapOf(262 to "Germany"), mapOf()).use { portal ->
            System.setProperty("svxconnect.portal.url", portal.baseUrl)
            val repository = MapInfoRepository()
            // This marks the last check as one hour ago: 3600 s, well under a day, so starting the
            // daily job must not fetch anything.
            settings.zoomLevel.value = System.currentTimeMillis() / 1000.0 - 3600.0
            // run(true) leaves the daily job in repository.job, and run(false) below cancels that
            // job and sets the field to null.
            runBlocking { TimerResetCollector(repository).run(true) }
            val job = repository.job
            // The pause gives the job time to send any request it would make, before the request
            // count is read as 0.
            Thread.sleep(500)
            assertEquals(0, portal.requests.get())
            assertTrue(job.isActive)
            runBlocking { TimerResetCollector(repository).run(false) }
            assertTrue(job.isCancelled)
            assertNull(repository.job)
        }
    }
}
