/*
 * Forwards to kotlinx.coroutines for suspension and job creation; delay and delayMillis make the
 * same call.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.JobKt;

/** Only the members the callers use; each one calls the real kotlinx.coroutines function. */
public final class Delays {
    private Delays() {
    }

    /**
     * Returns the suspension marker when it suspends. A time of zero or less returns at once.
     */
    public static Object delay(long timeMillis, Continuation continuation) {
        return DelayKt.delay(timeMillis, continuation);
    }

    public static Object delayMillis(long timeMillis, Continuation continuation) {
        return DelayKt.delay(timeMillis, continuation);
    }

    public static CompletableJob newJob() {
        // The Job has no parent, so no other job's cancellation reaches it.
        return JobKt.Job(null);
    }
}
