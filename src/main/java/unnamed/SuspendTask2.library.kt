// SuspendTask2's kind 1, a library part R8 merged into it (a pager/scroll state's tick, over the
// renamed library type RepeatingWorker), moved here unchanged and out of the build. In
// SuspendTask2 it stood as a constructor, a branch of invoke's `when (kind)` and a function:

    constructor(worker: RepeatingWorker, index: Int) : this(1, worker, index)

            /**
             * target must be a RepeatingWorker here; the constructor above is what stores one with
             * kind 1.
             */
            1.toByte() -> runRepeating(target as RepeatingWorker, index)

    private suspend fun runRepeating(r: RepeatingWorker, c: Int) {
        // Passes the index unchanged to the worker's ticker.
        r.ticker.tick(c)
    }
