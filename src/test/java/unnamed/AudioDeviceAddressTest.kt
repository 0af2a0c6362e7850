/*
 * Checks how AudioDeviceAddress turns the system's output devices into settings options and back.
 * Robolectric's AudioManager shadow is given a fixed device list, listDevices builds the option
 * list, and findDevice resolves a stored key to the live device. The list starts with an
 * "Automatic" entry whose key is empty, drops types the app does not offer, and merges devices
 * whose keys match.
 */
package unnamed

import android.media.AudioManager
import com.telririx.svxconnect.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

/** The audio device keys the settings hold: the output list and the lookup AudioController routes by. */
@RunWith(RobolectricTestRunner::class)
class AudioDeviceAddressTest {
    @Test
    fun listsKnownOutputsOnceAfterAutomaticAndFindsThemByKey() {
        val app = RuntimeEnvironment.getApplication() as App
        fun device(type: Int) = AudioDeviceInfoBuilder.newBuilder().setType(type).build()
        // This instance is the first of the two headsets; the assertSame below depends on it being
        // listed before its twin.
        val headset = device(3)
        // Type 9 (HDMI) is no output the app offers; the second headset has the same key. Robolectric names
        // every device "robolectric", which the label appends.
        shadowOf(app.getSystemService(AudioManager::class.java)).setOutputDevices(listOf(device(9), headset, device(3), device(2)))

        // Each key is the type code followed by a bar and whatever address Robolectric gives,
        // which is empty here; the second argument is passed as the app passes it.
        val options = AudioDeviceAddress.listDevices(app, 2, AudioDeviceAddress.outputTypes).map { it as AudioDeviceOption }
        // The speaker comes before the headset even though the system listed it last, and the two
        // headsets make a single "3|" entry.
        assertEquals(listOf("" to "Automatic (system default)", "2|" to "Phone speaker · robolectric", "3|" to "Wired headset · robolectric"),
            options.map { it.key to it.label })

        // A key that matches two devices resolves to the first one listed, the same instance
        // created above.
        assertSame(headset, AudioDeviceAddress.findDevice(app, "3|", false))
        assertNull(AudioDeviceAddress.findDevice(app, "", false))
        // A key whose type part is not numeric finds nothing.
        assertNull(AudioDeviceAddress.findDevice(app, "headset|", false))
        // With the flag set, the same key that found the headset finds nothing.
        assertNull(AudioDeviceAddress.findDevice(app, "3|", true))
    }
}
