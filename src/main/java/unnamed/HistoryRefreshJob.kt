package unnamed

import com.telririx.svxconnect.managers.LocalTalkerHistory.Entry
import com.telririx.svxconnect.managers.TalkerHistoryManager

/**
 * Holds manager.mutex while rewriting the entries. label 1 resumes after mutex.f with the lock and
 * manager in L$0 and L$1.
 */
class HistoryRefreshJob(
    @JvmField internal val manager: TalkerHistoryManager,
    s: s20?,
    @JvmField internal val now: Long
) : i83(2, s), zr0 {

    @JvmField
    internal var `L$0`: Any? = null
    @JvmField
    internal var `L$1`: Any? = null
    @JvmField
    internal var `L$2`: Any? = null
    @JvmField
    internal var label: Int = 0

    override fun create(o: Any?, s: s20): s20 {
        return HistoryRefreshJob(manager, s, now)
    }

    fun invoke(scope: h40, s: s20): Any? {
        return (create(scope, s) as HistoryRefreshJob).invokeSuspend(bm3.a)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val label = this.label
        val manager: TalkerHistoryManager
        val mutex: tx1
        if (label != 0) {
            if (label != 1) {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            manager = `L$1` as TalkerHistoryManager
            mutex = `L$0` as tx1
            tv3.K(o)
        } else {
            tv3.K(o)
            manager = this.manager
            val lock = manager.mutex
            `L$0` = lock
            `L$1` = manager
            this.label = 1
            val result: Any? = lock.f(this)
            val suspended = i40.COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
            mutex = lock
        }
        // Closes every active entry at the current time
        try {
            val entries = manager.entries
            val value = entries.value as List<*>
            val list = ArrayList<Entry>(cv.b0(value, 10))
            for (item in value) {
                var entry = item as Entry
                if (entry.isActive()) {
                    // Inactive entries are kept as they are, and order is preserved.
                    entry = entry.copy(endedAt = now)
                }
                list.add(entry)
            }
            // A new list replaces the old one rather than mutating it. commit and publish then run
            // while the lock is still held.
            entries.i(null, list)
            manager.commit()
            manager.publish()
        } finally {
            // Runs even if commit or publish throws.
            mutex.b(null)
        }
        return bm3.a
    }

    /**
     * Throws ClassCastException unless given an h40 and an s20.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        return invoke(o as h40, o1 as s20)
    }
}
