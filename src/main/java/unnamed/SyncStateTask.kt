/*
 * Mode 0 loads the owner's map info and returns at once. Other modes combine the keep-awake,
 * speaker and account-name settings streams with a StateCombiner and collect the combined values
 * through MapInfoCollector for the owner.
 */
package unnamed

class SyncStateTask(
    val mode: Byte, // 0 = load the map info, anything else = collect the combined settings state
    val owner: MapInfoRepository,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (mode.toInt() == 0) {
            owner.loadMapInfo()
            return
        }

        val settings = owner.settings
        val combiner = StateCombiner(4, null)
        val flows = arrayOf<ValueStream>(settings.keepAwake, settings.useSpeaker, settings.accountName)
        val combined = CombinedFlow(flows, combiner, 4)
        FlowCollection.collectAll(combined, MapInfoCollector(owner, null))
    }
}
