/*
 * Runs a three-argument suspend lambda in which invoke builds a fresh instance and runs
 * invokeSuspend once with Unit. Kind 0 reports whether a list is empty and a flag is false, and
 * kind 2 pairs a string with a flag; neither of these suspends. Kind 1 awaits finish on a
 * RetryPolicy. Kind 3 runs a ScopedBlock on a scope's dispatcher, unless that scope is already
 * closed. The field cancelled serves as the flag for kinds 0 and 2 and as the already-started
 * marker for kinds 1 and 3, while terminal holds the one value each kind works on.
 */
package unnamed

// The kind selects which of the merged blocks this instance runs.
class SuspendTask : SuspendLambdaBase, TernaryLambda {

    @JvmField
    var cancelled: Boolean = false

    @JvmField
    val kind: Byte

    @JvmField
    var terminal: Any? = null

    /**
     * Only kind 1 captures its value at construction; the other kinds receive theirs through the
     * invoke arguments.
     */
    constructor(holder: RetryPolicy, completion: SuspendContinuation?) : super(3, completion) {
        kind = 1
        terminal = holder
    }

    constructor(arity: Int, completion: SuspendContinuation?, kind: Byte) : super(arity, completion) {
        this.kind = kind
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0.toByte() -> {
                val list = p1 as List<*>
                val flag = p2 as Boolean
                val task = SuspendTask(3, p3 as SuspendContinuation?, 0)
                task.terminal = list
                task.cancelled = flag
                return task.invokeSuspend(UnitValue.INSTANCE)
            }
            1.toByte() -> {
                // Kind 1 ignores p1 and p2 and reuses the captured policy.
                return SuspendTask(terminal as RetryPolicy, p3 as SuspendContinuation?)
                    .invokeSuspend(UnitValue.INSTANCE)
            }
            2.toByte() -> {
                val label = p1 as String
                val flag = p2 as Boolean
                val task = SuspendTask(3, p3 as SuspendContinuation?, 2)
                task.terminal = label
                task.cancelled = flag
                return task.invokeSuspend(UnitValue.INSTANCE)
            }
            else -> {
                // Kind 3 ignores p2 and leaves cancelled false, so the first pass does the
                // dispatch.
                val scope = p1 as ClosableScope
                val task = SuspendTask(3, p3 as SuspendContinuation?, 3)
                task.terminal = scope
                return task.invokeSuspend(UnitValue.INSTANCE)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (kind) {
            0.toByte() -> {
                val list = terminal as List<*>
                val flag = cancelled
                ResultSupport.throwOnFailure(result)
                // For example, an empty list with flag false gives true, while a non-empty list or
                // flag true gives false.
                return list.isEmpty() && !flag
            }
            1.toByte() -> {
                if (cancelled) {
                    ResultSupport.throwOnFailure(result)
                } else {
                    ResultSupport.throwOnFailure(result)
                    val holder = terminal as RetryPolicy
                    cancelled = true
                    // cancelled is set before finish, so a resume returns Unit without calling
                    // finish again.
                    if (holder.finish(this) === SuspendMarker.COROUTINE_SUSPENDED) {
                        return SuspendMarker.COROUTINE_SUSPENDED
                    }
                }
                return UnitValue.INSTANCE
            }
            2.toByte() -> {
                val label = terminal as String
                val flag = cancelled
                ResultSupport.throwOnFailure(result)
                return ValuePair(label, flag)
            }
            else -> {
                if (cancelled) {
                    ResultSupport.throwOnFailure(result)
                    // On resume, the dispatched block's result is handed back unchanged.
                    return result
                }
                ResultSupport.throwOnFailure(result)
                val scope = terminal as ClosableScope
                cancelled = true
                // A closed scope is refused with an illegal-state failure and nothing is
                // dispatched.
                if (!scope.closed.get()) {
                    return Dispatching.runIn(scope.dispatcher, ScopedBlock(scope, null, 1), this)
                }
                Failures.illegalState("This scope has already been closed.")
                return null
            }
        }
    }
}
