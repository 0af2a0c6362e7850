/*
 * Keeps loaded c60 objects in a process-wide map keyed by id. Every access to the map sits between
 * mutex.f() and mutex.b(null). getOrLoad fills the map on a miss through loader.b. runWithCache
 * and fetchAndRun both go through getOrLoad. delete removes the entry, then deletes what deleter.a
 * returns.
 */
package unnamed

import android.content.Context

object ResourceCache {
    @JvmField
    val mutex = vx1()

    @JvmField
    val entries: LinkedHashMap<String?, c60?> = LinkedHashMap()

    suspend fun <T : c60?> getOrLoad(
        context: Context?,
        loader: bv0<T?>?,
        id: String?
    ): c60 {
        mutex.f()
        try {
            // A null here means either no entry or a stored null. A hit never touches the loader,
            // but a miss with a null loader throws.
            var cached = entries.get(id)
            if (cached == null) {
                cached = loader!!.b(context, id)
                // If the loader returns null, that null is stored and cached!! throws, so the next
                // call loads again.
                entries.put(id, cached)
            }
            return cached!!
        } finally {
            // Placing this in finally runs it even when loading throws.
            mutex.b(null)
        }
    }

    suspend fun <T : c60?> runWithCache(
        context: Context?,
        loader: bv0<T?>?,
        id: String?,
        fn: zr0
    ): Any? {
        val cached = getOrLoad(context, loader, id)
        return cached.a(fn)
    }

    suspend fun <T : c60?> fetchAndRun(
        context: Context?,
        loader: bv0<T?>?,
        id: String?
    ): Any? {
        val cached = getOrLoad(context, loader, id)
        return qt3.w(cached.b())
    }

    suspend fun <T : c60?> delete(
        context: Context?,
        deleter: bv0<T?>?,
        id: String?
    ) {
        mutex.f()
        try {
            // The entry is removed before the file delete, so the cache drops it even if that
            // delete throws.
            entries.remove(id)
            deleter!!.a(context, id).delete()
        } finally {
            mutex.b(null)
        }
    }
}
