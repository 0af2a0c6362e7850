/*
 * Under the manager's mutex, ends every active talker-history entry at the time given to the
 * constructor, then prunes and saves the history. invokeSuspend has two states. State 0 stores the
 * lock and manager in L$0 and L$1 before a possible suspension, and state 1 restores them after
 * resuming. The unlock sits in a finally block, so an exception while rewriting, pruning or saving
 * still releases the mutex.
 */
package unnamed

import com.telririx.svxconnect.managers.LocalTalkerHistory.Entry
import com.telririx.svxconnect.managers.TalkerHistoryManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.sync.Mutex

class HistoryRefreshJob(
    @JvmField internal val manager: TalkerHistoryManager,
    s: Continuation<*>?,
    @JvmField internal val now: Long
) : SuspendLambdaBase(2, s), Function2<Any?, Any?, Any?> {

    @JvmField
    internal var `L$0`: Any? = null
    @JvmField
    internal var `L$1`: Any? = null
    @JvmField
    internal var `L$2`: Any? = null
    @JvmField
    internal var label: Int = 0

    override fun create(o: Any?, s: Continuation<*>?): Continuation<*> {
        return HistoryRefreshJob(manager, s, now)
    }

    /**
     * Builds a fresh copy bound to the given continuation and runs it from state 0.
     */
    fun invoke(scope: CoroutineScope, s: Continuation<*>): Any? {
        return (create(scope, s) as HistoryRefreshJob).invokeSuspend(Unit)
    }

    override fun invokeSuspend(o: Any?): Any? {
        val label = this.label
        val manager: TalkerHistoryManager
        val mutex: Mutex
        if (label != 0) {
            if (label != 1) {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            manager = `L$1` as TalkerHistoryManager
            mutex = `L$0` as Mutex
            ResultKt.throwOnFailure(o)
        } else {
            ResultKt.throwOnFailure(o)
            manager = this.manager
            val lock = manager.lock
            `L$0` = lock
            `L$1` = manager
            // label becomes 1 before the lock attempt, so if lock suspends, the resumption takes
            // the restore branch.
            this.label = 1
            @Suppress("UNCHECKED_CAST")
            val result: Any? = (suspend { lock.lock(null) }).startCoroutineUninterceptedOrReturn(this as Continuation<Unit>)
            val suspended = COROUTINE_SUSPENDED
            if (result === suspended) {
                return suspended
            }
            mutex = lock
        }
        // Closes every active entry at the current time
        try {
            val entries = manager.entries
            val value = entries.value as List<*>
            // Builds a new list of the same size and order and assigns it back. For example,
            // [active A, closed B] becomes [copy of A with endMs = now, B unchanged].
            val list = ArrayList<Entry>(value.size)
            for (item in value) {
                var entry = item as Entry
                if (entry.isActive) {
                    entry = entry.copy(endMs = now)
                }
                list.add(entry)
            }
            entries.value = list
            manager.prune()
            manager.save()
        } finally {
            mutex.unlock(null)
        }
        return Unit
    }

    /**
     * Throws ClassCastException unless given a CoroutineScope and a Continuation.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        return invoke(o as CoroutineScope, o1 as Continuation<*>)
    }
}
