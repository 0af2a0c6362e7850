/*
 * One coroutine class serving three jobs, chosen by variant. Variant 0 invokes a PointerHandler's
 * onEvent with the subject scope and a v22 built from delayMillis. Variant 1 passes delayMillis to
 * o42.A0 and then sets the PairingController pending if the PendingState is still active. Variant
 * 2 passes delayMillis to o42.A0 and then finishes a GuardedTask. For each run, create copies the
 * variant, delay and owner into a new instance, and invoke starts that instance's body.
 */
package unnamed

class PagerEffect : i83, zr0 {

    /**
     * Set just before the first suspending call. When true on entry, the body resumes past that
     * call instead of starting again.
     */
    @JvmField
    var started: Boolean = false
    /**
     * Fixed by whichever constructor is used. Every when here treats values other than 0 and 1 as
     * the GuardedTask path.
     */
    @JvmField
    val variant: Byte
    @JvmField
    val delayMillis: Long
    /**
     * For variants 0 and 2, this holds the object passed to create. For variant 1, it holds the
     * PendingState from the constructor.
     */
    @JvmField
    var subject: Any? = null
    @JvmField
    val owner: Any?

    constructor(delayMillis: Long, state: PendingState, controller: PairingController, s: s20?) : super(2, s) {
        variant = 1
        this.delayMillis = delayMillis
        subject = state
        owner = controller
    }

    constructor(delayMillis: Long, task: GuardedTask, s: s20?) : super(2, s) {
        variant = 2
        this.delayMillis = delayMillis
        owner = task
    }

    constructor(handler: PointerHandler, delayMillis: Long, s: s20?) : super(2, s) {
        variant = 0
        owner = handler
        this.delayMillis = delayMillis
    }

    override fun create(o: Any?, s: s20): s20 {
        val variant = this.variant
        val delayMillis = this.delayMillis
        val owner = this.owner
        when (variant.toInt()) {
            0 -> {
                val job = PagerEffect(owner as PointerHandler, delayMillis, s)
                job.subject = o
                return job
            }
            // Variant 1 ignores the create argument and reuses this instance's PendingState,
            // because its body never reads a scope.
            1 -> {
                val state = subject as PendingState
                val controller = owner as PairingController
                return PagerEffect(this.delayMillis, state, controller, s)
            }
            else -> {
                val job = PagerEffect(delayMillis, owner as GuardedTask, s)
                job.subject = o
                return job
            }
        }
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        val variant = this.variant
        val unit = bm3.a
        val scope = o as h40
        val completion = o1 as s20
        when (variant.toInt()) {
            0 -> return (create(scope, completion) as PagerEffect).invokeSuspend(unit)
            1 -> return (create(scope, completion) as PagerEffect).invokeSuspend(unit)
            else -> return (create(scope, completion) as PagerEffect).invokeSuspend(unit)
        }
    }

    override fun invokeSuspend(o: Any?): Any? {
        when (variant.toInt()) {
            0 -> {
                val suspended = i40.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    tv3.K(o)
                } else {
                    tv3.K(o)
                    val scope = subject as h40
                    val action = (owner as PointerHandler).onEvent
                    val position = v22(delayMillis)
                    this.started = true
                    if (action.invoke(scope, position, this) === suspended) {
                        return suspended
                    }
                }
                return bm3.a
            }
            1 -> {
                val suspended = i40.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    tv3.K(o)
                } else {
                    tv3.K(o)
                    val delayMillis = this.delayMillis
                    this.started = true
                    if (o42.A0(delayMillis, this) === suspended) {
                        return suspended
                    }
                }
                // active is read only after o42.A0 returns, so a state cleared in the meantime
                // leaves the controller untouched.
                if ((subject as PendingState).active.get()) {
                    (owner as PairingController).setPending(true)
                }
                return bm3.a
            }
            else -> {
                val scope = subject as h40
                val suspended = i40.COROUTINE_SUSPENDED
                val started = this.started
                if (started) {
                    if (!started) {
                        ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    tv3.K(o)
                } else {
                    tv3.K(o)
                    val delayMillis = this.delayMillis
                    subject = scope
                    this.started = true
                    if (o42.A0(delayMillis, this) === suspended) {
                        return suspended
                    }
                }
                val task = owner as GuardedTask
                // Only finishes the task if it still belongs to this coroutine's job
                synchronized(task.lock) {
                    // The job comparison and finish happen together under task.lock, and
                    // finish(true) is called only while finished is still false.
                    if (task.job === scope.d().get(uv0.b0)) {
                        if (!task.finished) {
                            task.finish(true)
                        }
                    }
                }
                return bm3.a
            }
        }
    }
}
