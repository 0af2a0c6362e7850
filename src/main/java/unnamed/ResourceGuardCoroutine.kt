/*
 * Runs block with input under a lock: it builds a ResourceGuard for the current Job, passes it to
 * claim, and acquires the mutex. On success or failure, it clears owner only while owner still
 * equals this guard, then releases the mutex.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job

internal suspend fun resourceGuard(
    source: ResourceSource,
    lock: ResourceLock,
    block: suspend (Any?) -> Any,
    input: Any?
): Any {
    val context = coroutineContext[Job]
    // Throws if the coroutine context has no Job.
    val guard = ResourceGuard(source, context!!)
    
    lock.claim(guard)
    
    lock.mutex.acquire()
    
    try {
        val result = block(input)
        
        while (true) {
            if (lock.owner.compareAndSet(guard, null)) {
                break
            }
            if (lock.owner.get() != guard) {
                break
            }
        }
        
        lock.mutex.release(null)
        return result
    } catch (ex: Throwable) {
        while (true) {
            if (lock.owner.compareAndSet(guard, null)) {
                break
            }
            if (lock.owner.get() != guard) {
                break
            }
        }
        
        lock.mutex.release(null)
        throw ex
    }
}
