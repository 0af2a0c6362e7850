/*
 * Turns three settings flows into one on/off state and acts on each state as it arrives.
 * CombinedFlow joins the flows through kotlinx combine, which emits only once every flow has a
 * value and then again on any change; StateCombiner reduces the three latest values to a Boolean.
 * FlowCollection.collectAll passes that stream to MapInfoCollector with collectLatest. PeriodicJob
 * loops until its coroutine is cancelled.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

/**
 * What SyncStateTask's mode 1 (the daily portal update of the map info) and TimerResetCollector
 * use, on the real kotlinx.coroutines flow operators: the settings flows it combines, the
 * combine, the collector that hands the state to TimerResetCollector (whose owner is
 * MapInfoRepository) and the periodic job it starts.
 */
typealias ValueStream = Flow<*>
typealias TimerResetOwner = MapInfoRepository

/**
 * The state the daily update follows, from (auto-update switch, useSpeaker: the off flag
 * MapInfoRepository's load skips on, account host): on while the switch is on, the flag off and
 * a host set.
 */
class StateCombiner(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : suspend (Any?, Any?, Any?) -> Any? {
    /**
     * The casts throw if a flow emits another type, and && short-circuits, so with the switch off
     * the flag and host are never cast. Example: (true, false, "  ") gives false, because a blank
     * host fails isNotBlank.
     */
    override suspend fun invoke(autoUpdate: Any?, off: Any?, host: Any?): Any? =
        autoUpdate as Boolean && !(off as Boolean) && (host as String).isNotBlank()
}

/** Three flows combined by a transform (kotlinx combine). */
class CombinedFlow(
    flows: Array<ValueStream>,
    transform: suspend (Any?, Any?, Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) : Flow<Any?> by combine(flows.asList(), { transform(it[0], it[1], it[2]) })

object FlowCollection {
    /** Collects the latest value: a new one cancels the collector's work on the one before. */
    suspend fun collectAll(flow: Flow<Any?>, collector: FlowCollector<Any?>) = flow.collectLatest { collector.emit(it) }
}

/** Hands each combined state (on/off) to TimerResetCollector. */
class MapInfoCollector(
    private val owner: MapInfoRepository,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) : FlowCollector<Any?> {
    /**
     * A new TimerResetCollector is built for every value, and the cast needs StateCombiner's
     * Boolean result.
     */
    override suspend fun emit(value: Any?) = TimerResetCollector(owner).run(value as Boolean)
}

/**
 * The job TimerResetCollector starts (kind 2): every hour, a check when none is recorded or the
 * last is a day old.
 */
class PeriodicJob(
    private val owner: TimerResetOwner,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            // 3,600,000 ms is one hour, and the wait comes before the first check, so nothing runs
            // at start.
            delay(3_600_000L)
            val last = owner.settings.zoomLevel.value
            // The stored value is read as seconds and multiplied by 1000 to meet the millisecond
            // clock; 8.64E7 ms is 24 hours. Example: 1000.0 becomes 1,000,000 ms, so any clock
            // past 87,400,000 ms triggers the check, and zero or less triggers it every hour.
            if (last <= 0.0 || System.currentTimeMillis() - last * 1000.0 >= 8.64E7) {
                owner.performCheck()
            }
        }
    }
}
