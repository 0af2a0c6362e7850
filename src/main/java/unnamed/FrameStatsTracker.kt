package unnamed

/**
 * Counters are exposed as flows over m53 state.
 */
object FrameStatsTracker {
    @Volatile
    @JvmField
    var frameCount: Int = 0
    @JvmField
    var statsJob: StatsScope? = null
    @JvmField
    var sampleJob: DeferredJob? = null
    @JvmField
    var counterJob: DeferredJob? = null

    @JvmField
    val frameCounter: m53 = n53.a(0L)
    @JvmField
    val frameCounterFlow: el2 = nv3.E(frameCounter)
    /**
     * Starts at the 100 ms tick interval.
     */
    @JvmField
    val frameTimeState: m53 = n53.a(100)
    @JvmField
    val frameTimeFlow: el2 = nv3.E(frameTimeState)
    @JvmField
    val maxFrameTime: m53 = n53.a(0)
    @JvmField
    val maxFrameTimeFlow: el2 = nv3.E(maxFrameTime)
    @JvmField
    val droppedFrames: m53 = n53.a(0)
    @JvmField
    val droppedFramesFlow: el2 = nv3.E(droppedFrames)
    @JvmField
    val lagCount: m53 = n53.a(0)
    @JvmField
    val lagCountFlow: el2 = nv3.E(lagCount)
    @JvmField
    val lagStateFlow: el2 = nv3.E(n53.a(0))
    @JvmField
    val lagStateFlowTwo: el2 = nv3.E(n53.a(0))

    /**
     * Once per second publishes frameCount into droppedFrames and resets lagCount and frameCount.
     */
    suspend fun flushCounters() {
        o42.A0(1000L)
        while (true) {
            droppedFrames.i(null, frameCount)
            lagCount.i(null, 0)
            frameCount = 0
            o42.A0(1000L)
        }
    }

    /**
     * Measures the time between 100 ms ticks, tracking the largest delay and the tick count.
     */
    suspend fun monitorFrameRate() {
        var previousTime = System.nanoTime()
        o42.A0(100L)
        while (true) {
            val currentTime = System.nanoTime()
            // Truncates to whole ms. Example: ticks 235 ms apart give 235, which is over 130, so
            // 135 is recorded if it beats the current max.
            var elapsedMs = ((currentTime - previousTime) / 1_000_000L).toInt()
            // The raw interval is published before the 100 ms is subtracted.
            frameTimeState.i(null, elapsedMs)

            // A tick late by more than 30 ms records its excess over the 100 ms interval
            if (elapsedMs > 130) {
                elapsedMs -= 100
                if (elapsedMs > (maxFrameTime.value as Number).toInt()) {
                    maxFrameTime.i(null, elapsedMs)
                }
            }

            // Incremented on every tick, late or not.
            frameCounter.i(null, (frameCounter.value as Number).toLong() + 1L)
            // Taken at tick start, so overshoot in the wait shows up in the next interval.
            previousTime = currentTime
            o42.A0(100L)
        }
    }
}
