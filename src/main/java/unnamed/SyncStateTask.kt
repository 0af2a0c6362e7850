package unnamed

class SyncStateTask(
    val mode: Byte, // 0 = load the map info, anything else = collect the combined settings state
    val owner: MapInfoRepository,
) {
    suspend operator fun invoke() {
        if (mode.toInt() == 0) {
            owner.loadMapInfo()
            return
        }

        val settings = owner.settings
        // Combines the three settings streams into one flow, which MapInfoCollector collects.
        val combiner = StateCombiner(4, null)
        val flows = arrayOf<ValueStream>(settings.firstState, settings.secondState, settings.thirdState)
        val combined = CombinedFlow(flows, combiner, 4)
        FlowCollection.collectAll(combined, MapInfoCollector(owner, null))
    }
}
