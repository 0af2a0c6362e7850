package unnamed

class IndexedEmitter(
    private val source: LinkedSlotSet,
    private val target: SlotCursor
) {

    suspend fun SequenceScope<Any?>.invokeSuspend() {
        val owner = source
        val table = owner.table
        val links = table.links
        var index = table.head
        val cursor = target
        // Int.MAX_VALUE marks the end of the chain.
        while (index != Int.MAX_VALUE) {
            // The index of the following slot is kept in bits 31..61 of the link word.
            val next = ((links[index] shr 31) and 0x7FFFFFFFL).toInt()
            // The next index is read and the cursor is set before yielding, so the consumer sees
            // the index of the element it receives.
            cursor.current = index
            yield(owner.table.elements[index])
            index = next
        }
    }
}
