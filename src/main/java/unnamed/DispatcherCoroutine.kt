/*
 * Runs one of two endless suspend loops for the PttDispatcher, chosen by kind. Kind 0 waits for a
 * listener and, each time its connection state reaches Connected, sends the selected group and the
 * selectable groups, then waits for the state to leave Connected. Any other kind reads the
 * listener's talker list once a second. Both loops read dispatcher.listener again on every pass,
 * so a replaced listener is picked up.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

/**
 * The talk-group manager's jobs, by kind. 0: each time the reflector connection comes up, send
 * the selected talk group (type 106) and the monitor list (type 107). 4 (the poll job): every
 * second, mark the talk groups with a current talker as active, hold the selected one while it is
 * busy, and let the priority auto-switch run.
 */
class DispatcherCoroutine(
    private val dispatcher: PttDispatcher,
    completion: Continuation<*>?,
    private val kind: Byte,
) : Function2<Any?, Any?, Any?> {
    /**
     * The continuation argument must be a Continuation. The chosen loop starts in it without
     * interception, and the suspension marker comes back while the loop is suspended.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        (suspend { if (kind.toInt() == 0) resendOnConnect() else poll() })
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

    private suspend fun resendOnConnect() {
        while (true) {
            val connection = dispatcher.listener
            // With no listener yet, the loop retries every 500 ms and keeps waiting.
            if (connection == null) {
                delay(500)
                continue
            }
            // If the state is already Connected, first returns at once, so a live connection is
            // served on the first pass.
            connection.connectionStateFlow.first { it == ConnectionState.Connected }
            // Only a positive id is sent, so null or 0 sends no ping; the group list goes out
            // either way.
            val selected = dispatcher.selectedGroupId.value as Long?
            if (selected != null && selected > 0L) connection.sendPing(selected)
            dispatcher.sendSelectableGroups()
            // Waiting for the state to leave Connected means the next send happens only after a
            // reconnect, not on every pass.
            connection.connectionStateFlow.first { it != ConnectionState.Connected }
        }
    }

    private suspend fun poll() {
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val talkers = dispatcher.listener?.talkGroupsFlow?.value as List<TalkerInfo>? ?: emptyList()
            // A LinkedHashMap keeps the talkers' order, and a repeated group keeps its last
            // callsign: for example [(91,A),(91,B)] gives {91=B}.
            val active = LinkedHashMap<Long, String>()
            for (talker in talkers) active[talker.talkGroup] = talker.callsign
            // A new map replaces the value each second; with no listener or no talkers it is
            // empty.
            dispatcher.priorityMap.value = active
            val selected = dispatcher.selectedGroupId.value as Long?
            if (selected != null && active.containsKey(selected)) {
                // This pushes the hold forward while the selected group is busy. For example, a 5
                // s timeout at 1000 ms gives 6000 ms.
                dispatcher.activityHoldUntil = System.currentTimeMillis() + dispatcher.holdTimeoutSeconds * 1000L
            }
            // The auto-switch runs only when some group has a talker.
            if (active.isNotEmpty()) dispatcher.autoSwitchToStrongest()
            delay(1000)
        }
    }
}
