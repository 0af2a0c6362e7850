/*
 * Runs one of several coroutine bodies over an AppCoordinator, picked by the label byte fixed at
 * construction. Most labels collect one settings flow into a CountingCollector that wraps a
 * FlowMapper. Label 13 collects the poll interval into NoopCollector. Any label outside 0..13 and
 * 22..28 instead checks whether the connection manager should reconnect. invoke builds a fresh
 * copy through create and runs invokeSuspend on it once. invoked then marks that this first pass
 * has started its collection, so a later call only rethrows a failed result.
 */
package unnamed

import kotlin.jvm.internal.Ref.IntRef as IntHolder
import unnamed.AnyFlow as Flow
import unnamed.Continuation2 as Continuation
import unnamed.CoroutineFunction as Function2
import unnamed.ResultKt as Results
import unnamed.UnitValue as Unit

class SuspendFlowCollector : SuspendLambda, Function2 {
    /**
     * Selects the branch in create, invoke and invokeSuspend. 29 is the reconnect check, and
     * values 14..21 reach that same else branch.
     */
    val label: Byte
    val stateHolder: AppCoordinator
    /**
     * False until the first pass starts collecting. Once true, a further invokeSuspend call treats
     * its argument as the resumed result.
     */
    var invoked: Boolean

    // Reconnect check: here invoked carries the force flag instead of the resume state.
    constructor(stateHolder: AppCoordinator, completion: Continuation?, invoked: Boolean) : super(2, completion) {
        label = 29
        this.invoked = invoked
        this.stateHolder = stateHolder
    }

    /**
     * Leaves invoked false so the first invokeSuspend call starts collecting rather than checking
     * a resumed result.
     */
    constructor(stateHolder: AppCoordinator, completion: Continuation?, label: Byte) : super(2, completion) {
        this.label = label
        this.stateHolder = stateHolder
        invoked = false
    }

    /**
     * Labels 0..28 copy only the label. Any other label goes through the force constructor, which
     * carries over the current invoked and resets the label to 29, so a label of 30 becomes 29 in
     * the copy.
     */
    override fun create(value: Any?, completion: Continuation?): Continuation {
        val owner = stateHolder
        return if (label.toInt() in 0..28) {
            SuspendFlowCollector(owner, completion, label)
        } else {
            SuspendFlowCollector(owner, completion, invoked)
        }
    }

    /**
     * The fresh copy returns COROUTINE_SUSPENDED once it starts collecting. That value is passed
     * through for labels 0..28, while other labels get Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val unit = Unit.INSTANCE
        val scope = p1 as CoroutineScope?
        val completion = p2 as Continuation?
        val result = (create(scope, completion) as SuspendFlowCollector).invokeSuspend(unit)
        return when (label.toInt()) {
            // Variants 13 and 17 always report suspension to the caller.
            13, 17 -> suspended
            in 0..28 -> result
            else -> unit
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val owner = stateHolder
        val unit: Any? = Unit.INSTANCE
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label.toInt()) {
            // For labels 0..12 the mapper mode equals the label.
            0 -> return collectMapped(result, 0) { owner.settings.groupsJson }
            1 -> return collectMapped(result, 1) { owner.settings.mapStyle }
            2 -> return collectMapped(result, 2) { owner.settings.lastTalkGroupId }
            3 -> return collectMapped(result, 3) { owner.settings.lastSyncTime }
            4 -> return collectMapped(result, 4) { owner.settings.lastReminderTime }
            5 -> return collectMapped(result, 5) { owner.settings.audioDevice }
            6 -> return collectMapped(result, 6) { owner.settings.micDevice }
            7 -> return collectMapped(result, 7) { owner.settings.zoomLevel }
            8 -> return collectMapped(result, 8) { owner.settings.channelFilter }
            9 -> return collectMapped(result, 9) { owner.settings.useSpeaker }
            10 -> return collectMapped(result, 10) { owner.settings.maxPacketSize }
            11 -> return collectMapped(result, 11) { owner.settings.keepAwake }
            12 -> return collectMapped(result, 12) { owner.settings.hideNotifications }
            13 -> {
                if (invoked) {
                    Results.throwOnFailure(result)
                    NothingGuard.fail()
                    return null
                }
                Results.throwOnFailure(result)
                val pollInterval = owner.settings.pollInterval
                // Set before collect, so that when this continuation resumes it takes the branch
                // above.
                invoked = true
                pollInterval.collect(NoopCollector.INSTANCE, this)
                return suspended
            }
            // From here the mapper mode no longer equals the label. For example, label 23 maps
            // serverPort with mode 19.
            22 -> return collectMapped(result, 14) { owner.settings.accountName }
            23 -> return collectMapped(result, 19) { owner.settings.serverPort }
            24 -> return collectMapped(result, 20) { owner.settings.callsign }
            25 -> return collectMapped(result, 21) { owner.settings.email }
            26 -> return collectMapped(result, 22) { owner.settings.favoriteGroupsJson }
            27 -> return collectMapped(result, 23) { owner.settings.channelName }
            28 -> return collectMapped(result, 24) { owner.settings.channelSort }
            else -> {
                val connectionManager = owner.connectionManager
                val settings = owner.settings
                Results.throwOnFailure(result)
                val force = invoked
                // Reconnects only while Disconnected and, unless forced, only when compactView and
                // highContrast are both false. With force false, compactView false and
                // highContrast true, nothing happens.
                if ((force || !(settings.compactView.value as Boolean) && !(settings.highContrast.value as Boolean))
                    && connectionManager.connectionState.value == ConnectionState.Disconnected
                ) {
                    connectionManager.maybeReconnect(force)
                }
                return unit
            }
        }
    }

    // Collects the given flow into the mapper variant; on resume only checks the result.
    private inline fun collectMapped(result: Any?, mapperMode: Int, source: () -> Flow): Any? {
        if (invoked) {
            Results.throwOnFailure(result)
            return Unit.INSTANCE
        }
        Results.throwOnFailure(result)
        val flow = source()
        val mapper = FlowMapper(stateHolder, mapperMode.toByte())
        // Set before collect, so a resumption of this continuation returns Unit after checking the
        // result.
        invoked = true
        val counter = IntHolder()
        flow.collect(CountingCollector(counter, mapper, 2), this)
        return CoroutineSingletons.COROUTINE_SUSPENDED
    }
}
