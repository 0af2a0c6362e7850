/*
 * A suspend lambda that runs one of three jobs for a FeedClient, chosen by kind. It either
 * collects a flow built from the settings' account name and speaker flag, starts polling after 5 s
 * if no snapshot has arrived, or disconnects after 15 s.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import unnamed.FeedStateFlows as CoroutineUtils
import unnamed.FeedSettingsCollector as SuspendAction

class DelayedStartTask(
    private val owner: FeedClient,
    // 0 = state collection, 1 = delayed start, 2 = delayed disconnect.
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0.toByte() -> {
                val state = owner.settings
                val flow = CoroutineUtils.wrapFlow(
                    DerivedFlow(state.accountName, state.useSpeaker, TransformFn(3, null, 2), 0)
                )
                CoroutineUtils.collectFlow(flow, SuspendAction(owner, null, 23))
            }

            1.toByte() -> {
                delay(5000L)
                // Only start polling if no snapshot has arrived yet.
                if (!owner.snapshotReceived) {
                    owner.resetState()
                    owner.startPolling()
                }
            }

            else -> {
                // Any kind other than 0 or 1 takes this branch, not only 2.
                delay(15000L)
                owner.disconnect()
            }
        }
    }
}
