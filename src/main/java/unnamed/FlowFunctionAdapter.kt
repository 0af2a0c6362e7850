/*
 * Wraps one suspend function so it can be fed flow values: collect picks the argument count from
 * kind, invokes the function with the value or the array's leading elements, and emits the result
 * to the collector.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

private class FlowFunctionAdapter(
    private val kind: Byte,
    @field:JvmField val stage: Function<*>
) {
    // Kind 0 passes the value itself; the other kinds receive an array of combined values.
    suspend fun collect(collector: FlowCollector<Any?>, value: Any?) {
        // Kind 1 passes three elements, kind 2 four, kind 3 five and any other nonzero kind two;
        // for example, kind 2 with [a, b, c, d] calls stage(a, b, c, d). A shorter array throws
        // before stage runs.
        val result = when (kind.toInt()) {
            0 -> (stage as suspend (Any?) -> Any?).invoke(value)
            1 -> {
                val args = value as Array<Any?>
                (stage as suspend (Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2])
            }
            2 -> {
                val args = value as Array<Any?>
                (stage as suspend (Any?, Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2], args[3])
            }
            3 -> {
                val args = value as Array<Any?>
                (stage as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?).invoke(args[0], args[1], args[2], args[3], args[4])
            }
            else -> {
                val args = value as Array<Any?>
                (stage as suspend (Any?, Any?) -> Any?).invoke(args[0], args[1])
            }
        }
        // Emission happens only after stage returns, so a stage that throws emits nothing.
        collector.emit(result)
    }
}
