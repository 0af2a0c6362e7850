// The library classes R8 merged into ModeTagValue, as they stood there: play-services-location's
// last-location call (accept), lifecycle's default ViewModelProvider.Factory and CreationExtras
// keys, coroutines' SharingStarted.Eagerly/Lazily, Compose's ReusedSlotId and snap animation
// spec, Glance's UnmanagedSessionReceiver check and a WorkManager status query (isWorkActive).
// The real libraries hold them (callers use those), so this file stays out of the build;
// ModeTagValue.kt keeps the app's update-manifest and version functions.
package unnamed

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Bundle
import androidx.glance.appwidget.UnmanagedSessionReceiver
import androidx.work.impl.WorkDatabase

/**
 * One class serves several interfaces, and tag selects the behaviour where methods differ: d and
 * toString switch on it, the secondary constructor fixes 12, and DEFAULT uses 26.
 */
class ModeTagValue(@JvmField val tag: Byte) :
    p03, w30, do3, op3, pn2, wk1 {
    constructor(source: c9) : this(12.toByte()) {
    }

    fun isBlankText(sequence: CharSequence): Boolean {
        return false
    }

    // Tries the callback-based request first, then the last-location request, then the legacy call.
    override fun accept(clientObject: Any?, resultObject: Any?) {
        // Both casts throw ClassCastException on other types before anything is sent.
        val result = resultObject as bb3
        val client = clientObject as xx3
        // A single request object is shared by both newer paths. The legacy call sends no request
        // at all.
        val request = rb1(Long.MAX_VALUE, 0, false, null)
        // A null list skips this search and moves on to the next path.
        val features = client.f()
        if (features != null) {
            var feature: pk0? = null
            // The first entry with a matching name is taken, and any later duplicate is never
            // checked.
            for (candidate in features) {
                if ("location_updates_with_callback" == candidate.a) {
                    feature = candidate
                    break
                }
            }
            // A feature listed with a version below 1 counts as absent, and the next path is
            // tried.
            if (feature != null && feature.a() >= 1L) {
                val service = client.q() as cz3
                val callback = tx3(result)
                val registration = ay3(4, null, callback, null, null)
                val parcel = service.b()
                // The write order fixes the parcel layout: the request first, then the
                // registration.
                ox3.b(parcel, request)
                ox3.b(parcel, registration)
                service.e(parcel, 90)
                // Returning here stops the later paths from running, so each call makes exactly
                // one request.
                return
            }
        }
        // The list is read again, so this search runs on its own whether or not the first search
        // found an entry.
        val requestFeatures = client.f()
        if (requestFeatures != null) {
            var feature: pk0? = null
            for (candidate in requestFeatures) {
                if ("get_last_location_with_request" == candidate.a) {
                    feature = candidate
                    break
                }
            }
            if (feature != null && feature.a() >= 1L) {
                val service = client.q() as cz3
                val callback = tx3(result)
                val parcel = service.b()
                ox3.b(parcel, request)
                // The callback binder is written directly after the request here, where the
                // callback path wraps it in a registration instead.
                parcel.writeStrongBinder(callback)
                service.e(parcel, 82)
                return
            }
        }
        // Reached when neither entry is present with version 1 or more, including when both lists
        // were null.
        val service = client.q() as cz3
        val reply = service.c(service.b(), 7)
        // The location read from the reply may be null, and it is passed on to the result as is.
        val location = ox3.a(reply, Location.CREATOR) as Location?
        reply.recycle()
        // The location was read before the reply was recycled, so recycling loses nothing, and
        // result gets exactly one call on this path.
        result.a(location)
    }

    override fun c(modelClass: Class<*>): lp3 {
        // c, g and k all end here: k converts its class handle and g drops the extras, so no
        // creation uses CreationExtras.
        return yj3.l(modelClass)
    }

    override fun d(state: g73): jm0 {
        when (tag.toInt()) {
            // Tag 2 returns a new object on every call, and every other tag builds one from the
            // state.
            2 -> { return om0() }
            else -> {
                return i10(state, 5)
            }
        }
    }

    override fun e(value: pl1) {
    }

    override fun f(): Int {
        return 0
    }

    override fun g(modelClass: Class<*>, extras: aw1): lp3 {
        return c(modelClass)
    }

    override fun h(l: Long, initialValue: uc, targetValue: uc, initialVelocity: uc): uc {
        return initialVelocity
    }

    override fun i(): Int {
        return 0
    }

    /**
     * When l is negative the value stays at the start. When l is zero or more it snaps straight to
     * the target, with no values in between.
     */
    override fun j(l: Long, initialValue: uc, targetValue: uc, initialVelocity: uc): uc {
        if (l < 0) {
            return initialValue
        } else {
            return targetValue
        }
    }

    override fun k(modelClass: tt, extras: aw1): lp3 {
        return g(zk2.y(modelClass), extras)
    }

    // True while any work item returned for the given name is running or enqueued.
    suspend fun isWorkActive(context: Context, workName: String): Boolean {
        val workManager = ot3.b(context)
        val database: WorkDatabase = workManager.c
        val taskExecutor = workManager.d
        val query = vd(workName, 24)
        val executor = taskExecutor.a
        val load = k02(query, database, 14)
        val future = o42.E0(kk1(executor, "loadStatusFuture", load, 1))
        val infos = o42.r0(future) as List<*>
        // Returns at the first active entry, so later entries are not examined.
        for (info in infos) {
            // Only RUNNING and ENQUEUED count as active. Every other state, and an empty result
            // list, gives false.
            if (setOf(mt3.RUNNING, mt3.ENQUEUED).contains((info as nt3).b)) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        when (tag.toInt()) {
            0 -> {
                // The hex hash code ties the string to this instance, so two keys for the same
                // type print differently.
                val hashCode = hashCode().toString(16)
                return "CreationExtras.Key@$hashCode<${qm2.a(Bundle::class.java).c()}>"
            }
            2 -> {
                return "SharingStarted.Eagerly"
            }
            3 -> {
                return "SharingStarted.Lazily"
            }
            5 -> {
                return "ReusedSlotId"
            }
            20 -> {
                val hashCode = hashCode().toString(16)
                return "CreationExtras.Key@$hashCode<${qm2.a(Application::class.java).c()}>"
            }
            22 -> {
                val hashCode = hashCode().toString(16)
                return "CreationExtras.Key@$hashCode<${qm2.a(String::class.java).c()}>"
            }
            else -> {
                // Tags without a case here, 12 and 26 included, print Object's default form: the
                // class name, @ and the hex hash code.
                return super.toString()
            }
        }
    }

    companion object {
        @JvmField
        var first: ModeTagValue? = null

        @JvmField
        var second: ModeTagValue? = null

        /**
         * DEFAULT is created when the companion is initialised and keeps tag 26 for as long as the
         * class is loaded.
         */
        @JvmField
        val DEFAULT = ModeTagValue(26.toByte())

        /**
         * Returns normally only when no entry exists for id, so callers learn that a slot is taken
         * only through the thrown exception.
         */
        @JvmStatic
        fun checkSlotFree(id: Int) {
            val lock = UnmanagedSessionReceiver.a
            synchronized(lock) {
                // Any entry already stored under this id makes the call throw. The check runs
                // under the shared lock so it sees a consistent map.
                if (UnmanagedSessionReceiver.b.get(id) != null) {
                    throw ClassCastException()
                }
            }
        }
    }
}
