/*
 * Plain JVM tests, without Robolectric, of the two key helpers. EdgeDetector.INSTANCE is shared,
 * so the test first disarms it and sends a release to put key "k" in a known state. It also clears
 * the accept callback at the end. edge returns true when it consumes the event. TapGestureDetector
 * is fed timestamps directly, and onWaitOver ends the wait for a second tap.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The key rules the PTT inputs rest on: accept-screen arming (EdgeDetector) and tap gestures. */
class PttKeyRulesTest {
    @Test
    fun armedDetectorAcceptsOnlyAFreshVerifiedPressAndSwallowsItUntilReleased() {
        val edges = EdgeDetector.INSTANCE
        edges.disarm()
        edges.edge("k", false, 0L)
        var accepted = 0
        edges.setOnAccept { accepted++; Unit }
        assertFalse(edges.edge("k", true, 1_000L)) // disarmed: passes through
        edges.edge("k", false, 1_010L)

        edges.arm(2_000L)
        // This press comes 100 ms after arming, so it is consumed without firing the callback.
        assertTrue(edges.edge("k", true, 2_100L)) // too soon after arming: consumed, not accepted
        edges.edge("k", false, 2_150L)
        // unverifiedEdge consumes the press while armed but never counts as an accept, even when
        // the timing would allow it.
        assertTrue(edges.unverifiedEdge("k", true, 2_400L)) // broadcasts never accept
        edges.edge("k", false, 2_450L)
        // Arriving 500 ms after arming, this is the one accepted press: accepted ends at 1.
        assertTrue(edges.edge("k", true, 2_500L))
        assertTrue(edges.edge("k", true, 2_600L)) // held: no second accept
        assertEquals(1, accepted)

        edges.disarm()
        // After disarm, the press that started while armed is still consumed until its release at
        // 3 100; the next press at 3 200 passes through.
        assertTrue(edges.edge("k", true, 3_000L)) // the press that began while armed stays swallowed
        edges.edge("k", false, 3_100L)
        assertFalse(edges.edge("k", true, 3_200L))
        edges.edge("k", false, 3_300L)
        edges.setOnAccept(null)
    }

    @Test
    fun tapGesturesSingleDoubleLongAndFlush() {
        val taps = TapGestureDetector()
        assertEquals(TapGestureDetector.Action.HOLD, taps.onDown(0, 0L, 0L))
        assertEquals(TapGestureDetector.Action.WAIT, taps.onUp(50L))
        assertEquals(TapGestureDetector.Action.HOLD, taps.onDown(0, 200L, 200L))
        // The second down came 150 ms after the first release at 50, so the release at 250
        // completes a DOUBLE.
        assertEquals(TapGestureDetector.Action.DOUBLE, taps.onUp(250L))

        taps.onDown(0, 1_000L, 1_000L)
        // A second onDown with 1 as its first argument, 1 000 ms after the down at 1 000, reports
        // LONG. The release that follows then only reports DONE.
        assertEquals(TapGestureDetector.Action.LONG, taps.onDown(1, 1_000L, 2_000L))
        assertEquals(TapGestureDetector.Action.DONE, taps.onUp(2_050L))

        taps.onDown(0, 3_000L, 3_000L)
        assertEquals(TapGestureDetector.Action.WAIT, taps.onUp(3_050L))
        assertEquals(TapGestureDetector.Action.SINGLE, taps.onWaitOver())
        // Once SINGLE has been reported nothing is pending, so a second onWaitOver gives null.
        assertNull(taps.onWaitOver())

        taps.onDown(0, 4_000L, 4_000L)
        taps.onUp(4_050L)
        // Here the new down comes 350 ms after the release at 4 050, against 150 ms in the double
        // tap above, and the pending tap is flushed instead.
        assertEquals(TapGestureDetector.Action.FLUSH, taps.onDown(0, 4_400L, 4_400L))
    }
}
