/*
 * Checks how LocationProvider gets and keeps a position. An IP lookup against a local stub
 * publishes the location, city and coordinate text and stores latitude and longitude in settings,
 * and a later provider is seeded from those stored values. LocationUpdater's permission callback
 * uses the shared provider instance: it publishes a manual position when one is set up, and
 * otherwise falls back to the IP lookup. The Maidenhead locator encoder is also checked on two
 * points.
 */
package unnamed

import android.content.Context
import android.location.Location
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.IpLocationStub

@RunWith(RobolectricTestRunner::class)
class LocationProviderTest {
    /**
     * A getter, so each use reads the current application; Robolectric gives each test its own.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var settings: AppSettings

    @Before
    fun setUp() {
        settings = AppSettings(context)
        // the settings store outlives a test: start without a stored position
        settings.lastCallId.value = ""
        settings.pushToken.value = ""
        // Off by default here; only the manual-position test turns it on together with its
        // coordinates.
        settings.autoConnect.value = false
        AppSettings.instance = settings
    }

    @After
    fun tearDown() {
        AppSettings.instance = null
        LocationProvider.instance = null
        LoopbackHosts.restore("svxconnect.iplocation.base")
    }

    @Test
    fun ipLookupPublishesStoresAndSeedsTheNextStartOnlyOnce() {
        // The stub answers by client address, and requests from this test come from 127.0.0.1.
        IpLocationStub(mapOf("127.0.0.1" to IpLocationStub.Place("Newington", 41.714775, -72.72726))).use { stub ->
            System.setProperty("svxconnect.iplocation.base", stub.baseUrl)
            val provider = LocationProvider(context)
            // fetchIpLocation returns with the location already published, so the assertions can
            // run without polling.
            provider.fetchIpLocation()
            val location = provider.location.value as Location
            assertEquals(41.714775, location.latitude, 1e-9)
            assertEquals(-72.72726, location.longitude, 1e-9)
            assertEquals("Newington", provider.city.value)
            // The text shows five decimals: 41.714775 gives "41.71478" and -72.72726 gives
            // "-72.72726".
            assertEquals("41.71478, -72.72726", provider.coordinateText.value)
            // The stored strings keep the lookup's full precision; only the displayed text is
            // rounded.
            assertEquals("41.714775", settings.lastCallId.value)
            assertEquals("-72.72726", settings.pushToken.value)
            // With a position already known, a second call makes no request and the stub's count
            // stays at 1.
            provider.fetchIpLocation()
            assertEquals(1, stub.requests)

            // the next start is seeded from the stored position
            val next = LocationProvider(context)
            assertEquals(-72.72726, (next.location.value as Location).longitude, 1e-9)
            assertEquals("Newington", next.city.value)
            assertEquals("41.71478, -72.72726", next.coordinateText.value)
        }
    }

    @Test
    fun unknownAddressLeavesTheLocationUnset() {
        IpLocationStub(emptyMap()).use { stub ->
            System.setProperty("svxconnect.iplocation.base", stub.baseUrl)
            val provider = LocationProvider(context)
            provider.fetchIpLocation()
            // The lookup was made but matched no place, so nothing is published or stored.
            assertEquals(1, stub.requests)
            assertNull(provider.location.value)
            assertEquals("", settings.lastCallId.value)
        }
    }

    @Test
    fun maidenheadLocatorOfAKnownPoint() {
        // Longitude 0 plus 180 gives 180, and 180 divided by 20 gives field 9, "J"; latitude 0
        // plus 90 gives 90, and 90 divided by 10 gives "J"; the remainders give "00" and "aa".
        assertEquals("FN31pr", CoordinateFormat.encode(41.714775, -72.72726))
        assertEquals("JJ00aa", CoordinateFormat.encode(0.0, 0.0))
    }

    @Test
    fun permissionResultPublishesAValidManualPositionFirst() {
        settings.autoConnect.value = true
        settings.lastCallId.value = "48.1372"
        settings.pushToken.value = "11.5756"
        settings.proxyUser.value = "Munich"
        val provider = LocationProvider(context)
        LocationProvider.instance = provider
        // An empty result means no location permission was granted.
        LocationUpdater().onActivityResult(emptyMap<String, Boolean>())
        // The manual position is published under the provider name "manual", and its city comes
        // from proxyUser.
        assertEquals("manual", (provider.location.value as Location).provider)
        assertEquals(11.5756, (provider.location.value as Location).longitude, 1e-9)
        assertEquals("Munich", provider.city.value)
        // A manual latitude of 48.1372 is padded to five decimals, giving "48.13720".
        assertEquals("48.13720, 11.57560", provider.coordinateText.value)
    }

    @Test
    fun permissionResultWithoutLocationPermissionFallsBackToTheIpLookup() {
        IpLocationStub(mapOf("127.0.0.1" to IpLocationStub.Place("Vienna", 48.2082, 16.3738))).use { stub ->
            System.setProperty("svxconnect.iplocation.base", stub.baseUrl)
            val provider = LocationProvider(context)
            LocationProvider.instance = provider
            LocationUpdater().onActivityResult(emptyMap<String, Boolean>())
            val deadline = System.currentTimeMillis() + 5000
            // Here the IP lookup runs asynchronously, so the test polls for up to 5 s before
            // asserting.
            while (provider.location.value == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
            // The fallback position carries the provider name "ipwho".
            assertEquals("ipwho", (provider.location.value as Location).provider)
            assertEquals("Vienna", provider.city.value)
        }
    }
}
