package unnamed

import kotlinx.coroutines.sync.withLock

/** Runs [SerialTask.perform] while holding the task's mutex. */
internal suspend fun MutexBlockContinuation(task: SerialTask) {
    // The mutex is released even if perform throws or is cancelled.
    task.mutex.withLock {
        task.perform()
    }
}
