/*
 * Creates a standalone coroutine job with no parent, so cancelling it reaches only its own
 * children.
 */
package unnamed;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class JobFactory {
    /** Job(): a new job with no parent. */
    public static CompletableJob newJob() {
        return JobKt.Job(null);
    }
}
