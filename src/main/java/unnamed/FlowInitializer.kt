/*
 * Applies an update to a shared value under a mutex, and only while initialization is not yet
 * marked complete. A changed result is written through holder and then stored back into lock. The
 * mutex is released in finally on every path.
 */
package unnamed

class FlowInitializer(
    @JvmField val store: MutexLock,
    @JvmField val initializerApi: BooleanRef,
    @JvmField val lock: ContextRef,
    @JvmField val holder: RetryPolicy
) {

    suspend fun updateData(updateRequest: UpdateRequest): Any? {
        store.lock()
        try {
            // Once initializerApi is true, this throws IllegalStateException before the value is
            // read.
            check(!initializerApi.value) {
                "InitializerApi.updateData should not be called after initialization is complete."
            }
            val currentValue = lock.value
            val updated = updateRequest(currentValue)

            // An unchanged value is neither written nor stored again.
            if (updated == lock.value) {
                return lock.value
            }

            // The write happens before the in-memory value changes, so a throwing write leaves
            // lock.value as it was.
            holder.write(updated, false)
            lock.value = updated
            return lock.value
        } finally {
            store.unlock(null)
        }
    }
}
