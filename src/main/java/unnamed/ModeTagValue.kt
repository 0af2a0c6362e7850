package unnamed

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Bundle
import androidx.glance.appwidget.UnmanagedSessionReceiver
import androidx.work.impl.WorkDatabase

class ModeTagValue(@JvmField val tag: Byte) :
    p03, w30, do3, op3, pn2, wk1 {
    constructor(source: c9) : this(12.toByte()) {
    }

    fun isBlankText(sequence: CharSequence): Boolean {
        return false
    }

    // Tries the callback-based request first, then the last-location request, then the legacy call.
    override fun accept(clientObject: Any?, resultObject: Any?) {
        val result = resultObject as bb3
        val client = clientObject as xx3
        // A single request object is shared by both newer paths. The legacy call sends no request
        // at all.
        val request = rb1(Long.MAX_VALUE, 0, false, null)
        val features = client.f()
        if (features != null) {
            var feature: pk0? = null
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
                ox3.b(parcel, request)
                ox3.b(parcel, registration)
                service.e(parcel, 90)
                return
            }
        }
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
        val service = client.q() as cz3
        val reply = service.c(service.b(), 7)
        // The location read from the reply may be null, and it is passed on to the result as is.
        val location = ox3.a(reply, Location.CREATOR) as Location?
        reply.recycle()
        result.a(location)
    }

    override fun c(modelClass: Class<*>): lp3 {
        return yj3.l(modelClass)
    }

    override fun d(state: g73): jm0 {
        when (tag.toInt()) {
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
                return super.toString()
            }
        }
    }

    companion object {
        @JvmField
        var first: ModeTagValue? = null

        @JvmField
        var second: ModeTagValue? = null

        @JvmField
        val DEFAULT = ModeTagValue(26.toByte())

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

        @JvmStatic
        fun isNewerVersion(version: String, otherVersion: String): Boolean {
            val parts = parseVersionParts(version)
            val otherParts = parseVersionParts(otherVersion)
            if (parts.isEmpty() || otherParts.isEmpty()) {
                return false
            }
            // The shorter list is padded with zeros, so "1.2" and "1.2.0" compare equal.
            val count = Math.max(parts.size, otherParts.size)
            for (index in 0..<count) {
                val part: Int
                val otherPart: Int
                if (index >= 0 && index < parts.size) {
                    part = parts[index]
                } else {
                    part = 0
                }
                if (index >= 0 && index < otherParts.size) {
                    otherPart = otherParts[index]
                } else {
                    otherPart = 0
                }
                if (part != otherPart) {
                    return part > otherPart
                }
            }
            return false
        }

        @JvmStatic
        fun parseUpdateInfo(s: String): UpdateInfo? {
            // Any parse or cast failure gives null instead of throwing, the same result as a
            // missing or incomplete entry.
            try {
                val apps = g91.e(t81.d.a(s, j91.a)).get("apps") as f91?
                if (apps != null) {
                    val app = g91.e(apps).get("svxconnect-poc") as f91?
                    if (app != null) {
                        val fields = g91.e(app)
                        val version: String = getJsonString(fields, "version")
                        val download: String = getJsonString(fields, "download")
                        // An entry missing its version or download is rejected as a whole. A blank
                        // info field only becomes null.
                        if (version.length == 0) {
                            return null
                        }
                        if (download.length == 0) {
                            return null
                        }
                        val info: String = getJsonString(fields, "info")
                        return UpdateInfo(version, download, (if ((info.length == 0)) null else info))
                    }
                    return null
                }
                return null
            } catch (e: Throwable) {
                return null
            }
        }

        @JvmStatic
        fun getJsonString(fields: v91, key: String): String {
            val element = fields.get(key) as f91?
            var content: String? = null
            if (element != null) {
                val ignored = g91.a
                val primitive = element as? z91 ?: g91.c(element, "JsonPrimitive")
                // A value of type s91 is read as absent, so it comes back as "".
                if (primitive is s91) content = null else content = primitive.a()
            }
            // Content is trimmed, so a whitespace-only value reads as empty.
            return if (content != null) content.trim() else ""
        }

        @JvmStatic
        fun parseVersionParts(s: String): ArrayList<Int> {
            // Keep only the leading run of digits and dots.
            val numeric = s.trim().takeWhile { it.isDigit() || it == '.' }
            val parts = ArrayList<String>()
            for (part in numeric.split('.')) {
                // Empty segments from repeated, leading or trailing dots are dropped, so "1..2."
                // gives [1, 2].
                if (part.length > 0) {
                    parts.add(part)
                }
            }
            val numbers = ArrayList<Int>(parts.size)
            for (part in parts) {
                // A segment too large for Int becomes 0 rather than failing.
                numbers.add(part.toIntOrNull() ?: 0)
            }
            return numbers
        }
    }
}
