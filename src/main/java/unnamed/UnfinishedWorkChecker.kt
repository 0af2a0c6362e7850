package unnamed

import kotlin.math.min

// Retry predicate for the unfinished-work check: logs the failure, waits with a
// linearly growing delay capped at MAX_DELAY and always asks for another attempt.
internal val retryUnfinishedWorkCheck: suspend ValueCollector.(Throwable, Long) -> Boolean =
    { cause, attempt ->
        Logging.get().d(TAG, "Cannot check for unfinished work", cause)
        val delay = min(attempt * 30000L, MAX_DELAY)
        ContextUtils.delay(delay)
        true
    }
