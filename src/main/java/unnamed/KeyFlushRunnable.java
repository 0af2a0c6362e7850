/*
 * Asks the target activity's PTT tap detector to end its wait and flushes the activity's pending
 * keys only when the result is a single tap. For any other result this runnable leaves the
 * buffered keys alone.
 */
package unnamed;

import com.telririx.svxconnect.MainActivity;

/**
 * MainActivity's delayed flush of buffered tap keys: kind 9 of the R8-merged DispatchRunnable,
 * whose other kinds are Compose, emoji and lifecycle internals not in the build (README).
 */
public final class KeyFlushRunnable implements Runnable {
    public final MainActivity target;

    public KeyFlushRunnable(MainActivity target, byte kind) {
        this.target = target;
    }

    @Override
    public final void run() {
        MainActivity mainActivity2 = this.target;
        // The detector is read when the runnable runs, not when it is built, so a detector
        // replaced in the meantime is the one asked.
        TapGestureDetector tapGestureDetector = mainActivity2.pttGestureDetector;
        // Keys are flushed only when the wait ends on a single tap. A null detector
        // flushes nothing.
        if ((tapGestureDetector != null ? tapGestureDetector.onWaitOver() : null) == TapGestureDetector.Action.SINGLE) {
            mainActivity2.flushPendingKeys();
        }
    }
}
