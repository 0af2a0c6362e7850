/*
 * Acts as a suspending lambda whose mode byte, set by the constructor, picks its body: the list
 * constructor gives mode 0 and the block constructor gives mode 1. In mode 1 it emits the block's
 * result to the given FlowCollector. It then re-reads the block each time the change channel
 * delivers an element, and emits again only when the value differs.
 */
package unnamed

import java.util.ArrayList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class ListFlowCollector private constructor(
    private val mode: Byte,
    private val source: List<*>?,
    private val input: Any?,
) : suspend (Any?) -> Any? {

    constructor(source: List<*>, target: ArrayList<*>) : this(0, source, target)

    constructor(block: () -> Any?) : this(1, null, block)

    override suspend fun invoke(value: Any?): Any? {
        if (mode == 0.toByte()) {
            val iterator = source!!.iterator()
            if (!iterator.hasNext()) {
                // An empty source list hands the argument back unchanged.
                return value
            }
            if (iterator.next() == null) {
                throw NullPointerException()
            }
            Failures.unexpected()
            return null
        }

        @Suppress("UNCHECKED_CAST")
        val collector = value as FlowCollector<Any?>
        @Suppress("UNCHECKED_CAST")
        val blockingAction = input as () -> Any?
        val manager = ObservationManager(22, false)
        manager.registration = DefaultRegistration()
        // Capacity 1 holds at most one pending notification until receive takes it.
        val changes = Channel<Any?>(1)
        try {
            var previous = manager.readValue(changes, blockingAction)
            collector.emit(previous)
            while (true) {
                changes.receive()
                val current = manager.readValue(changes, blockingAction)
                // Equal consecutive reads are skipped: reads 5, 5, 7 emit only 5 and 7.
                if (current != previous) {
                    collector.emit(current)
                    previous = current
                }
            }
        } finally {
            (manager.registration as Registration?)?.detach(changes)
            val registration = manager.registration as Registration?
            if (registration == null) {
                Checks.fail("Called dispose on a manager that has been disposed of")
            }
            registration!!.dispose()
            manager.registration = null
        }
    }
}
