/*
 * Adapts two local talker history updates to the two-argument function shape a coroutine launcher
 * calls. Each invoke wraps the update's run in a suspend lambda. It starts that lambda directly on
 * the caller's thread with startCoroutineUninterceptedOrReturn and hands back either its result or
 * COROUTINE_SUSPENDED.
 */
package unnamed

import com.telririx.svxconnect.managers.TalkerHistoryManager
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** Records a TalkerStart in the local talker history ([TalkerHistoryUpdate]). */
class TalkerStartTask(
    private val manager: TalkerHistoryManager,
    completion: Continuation<*>?,
    private val callsign: String,
    private val tg: Long,
    private val now: Long,
) : Function2<Any?, Any?, Any?> {
    /**
     * The second argument is cast to Continuation<Unit>, so anything else fails with
     * ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { TalkerHistoryUpdate(manager, callsign, tg, now).run() })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}

/** Closes the callsign's active entry of the local talker history on TalkerStop ([TalkerHistoryUpdater]). */
class TalkerStopTask(
    private val manager: TalkerHistoryManager,
    completion: Continuation<*>?,
    private val callsign: String,
    private val now: Long,
) : Function2<Any?, Any?, Any?> {
    /**
     * Same start path as TalkerStartTask, with no talk-group argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { TalkerHistoryUpdater(manager, callsign, now).run() })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
