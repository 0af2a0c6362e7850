package unnamed

// Yields the listed ids first, then every set bit of the low and high words as an offset from base.
private suspend fun SequenceScope<Long>.emitSetBits(
    source: BitSource
) {
    // The listed ids come first; bits are yielded from lowest to highest.
    val high = source.high
    val base = source.base
    val low = source.low
    source.words?.let { words ->
        words.forEach { yield(it) }
    }

    if (low != 0L) {
        for (i in 0 until 64) {
            if (low and (1L shl i) != 0L) {
                yield(base + i)
            }
        }
    }
    if (high == 0L) return
    for (i in 0 until 64) {
        if (high and (1L shl i) != 0L) {
            // High-word bit i maps to base + 64 + i, so bit 3 with base 128 yields 195.
            yield(base + 64 + i)
        }
    }
}
