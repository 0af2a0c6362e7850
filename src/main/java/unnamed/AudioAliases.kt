package unnamed

// Names the audio files use for real kotlinx.coroutines types.
typealias TickerScope = kotlinx.coroutines.channels.ProducerScope<Unit>
