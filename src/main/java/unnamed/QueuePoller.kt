package unnamed

class BatchPoller(
    private val source: ValueSupplier
) {

    // Yields values until the supplier returns null.
    suspend fun SequenceScope<Any>.invokeSuspend() {
        while (true) {
            // Null ends the sequence, so the supplier cannot deliver null as a value.
            val next = source.nextValue() ?: break
            yield(next)
        }
    }
}
