/*
 * Runs a one-off initialization as a coroutine with states 0 to 4. It reads state from the
 * Initializer and runs each callback registered on the repository with a FlowInitializer. It then
 * clears those callbacks, sets initialized.a between mutex.f and mutex.b, and calls the
 * initializer's collector for a number. The result is a ResultHolder of the read data, its hash
 * and that number. Values that must survive a suspension sit in L$0 to L$4 and I$0, and the slot
 * holding each one changes from state to state.
 */
package unnamed

import java.io.Serializable

class ServiceSyncJob(
    @JvmField val initializer: Initializer,
    @JvmField val repository: MetadataRepo,
    s: s20?
) : i83(1, s), vr0 {

    @JvmField
    var `L$0`: Any? = null
    @JvmField
    var `L$1`: Serializable? = null
    @JvmField
    var `L$2`: Any? = null
    @JvmField
    var `L$3`: Any? = null
    @JvmField
    var `L$4`: Iterator<*>? = null
    @JvmField
    var `I$0`: Int = 0
    /**
     * 0 starts fresh, 1 resumes after readState, 2 resumes inside the callback loop, 3 resumes
     * after mutex.f, and 4 resumes after the collector call. Any other value fails.
     */
    @JvmField
    var label: Byte = 0

    override fun create(s: s20): s20 =
        ServiceSyncJob(initializer, repository, s)

    override fun invoke(o: Any?): Any? =
        (create(o as s20) as ServiceSyncJob).invokeSuspend(bm3.a)

    override fun invokeSuspend(o: Any?): Any? {
        var result = o
        val label = this.label
        val repository = this.repository
        val initializer = this.initializer
        val suspended = i40.COROUTINE_SUSPENDED
        val hash: Int
        val value: Any?
        when (label.toInt()) {
            0, 1, 2, 3 -> {
                val mutex: tx1
                val dataRef: pm2
                val initialized: lm2
                if (label.toInt() == 3) {
                    mutex = `L$2` as tx1
                    dataRef = `L$1` as pm2
                    initialized = `L$0` as lm2
                    tv3.K(result)
                } else {
                    val api: FlowInitializer
                    var tasks: Iterator<*>? = null
                    if (label.toInt() == 2) {
                        tasks = `L$4`
                        api = `L$3` as FlowInitializer
                        dataRef = `L$2` as pm2
                        initialized = `L$1` as lm2
                        mutex = `L$0` as tx1
                        tv3.K(result)
                    } else {
                        val readRef: pm2
                        if (label.toInt() == 1) {
                            readRef = `L$3` as pm2
                            dataRef = `L$2` as pm2
                            initialized = `L$1` as lm2
                            mutex = `L$0` as tx1
                            tv3.K(result)
                        } else {
                            tv3.K(result)
                            mutex = vx1()
                            initialized = lm2()
                            readRef = pm2()
                            `L$0` = mutex
                            `L$1` = initialized
                            `L$2` = readRef
                            // readRef is stored twice because state 1 restores both readRef and
                            // dataRef, which are the same pm2 object.
                            `L$3` = readRef
                            this.label = 1
                            result = initializer.readState(true, this)
                            if (result === suspended) {
                                return suspended
                            }
                            dataRef = readRef
                        }
                        // Since readRef and dataRef are one object, the data read here is what
                        // dataRef.a yields after initialization.
                        readRef.a = (result as ResultHolder).data
                        api = FlowInitializer(mutex, initialized, dataRef, initializer)
                        // A null callbacks list skips the loop but still reaches the clearing step
                        // and state 3.
                        val callbacks = repository.callbacks as List<*>?
                        if (callbacks != null) {
                            tasks = callbacks.iterator()
                        }
                    }
                    // Each registered callback runs once before the callbacks are cleared
                    if (tasks != null) {
                        while (tasks.hasNext()) {
                            val task = tasks.next() as zr0
                            // The iterator is saved with the other locals before each call, so a
                            // resumption in state 2 continues with the next callback instead of
                            // restarting the list.
                            `L$0` = mutex
                            `L$1` = initialized
                            `L$2` = dataRef
                            `L$3` = api
                            `L$4` = tasks
                            this.label = 2
                            if (task.invoke(api, this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    repository.callbacks = null
                    // State 3 reads initialized, dataRef and mutex from L$0, L$1 and L$2. L$3 and
                    // L$4 are nulled so the FlowInitializer and iterator are no longer held.
                    `L$0` = initialized
                    `L$1` = dataRef
                    `L$2` = mutex
                    `L$3` = null
                    `L$4` = null
                    this.label = 3
                    if (mutex.f(this) === suspended) {
                        return suspended
                    }
                }
                try {
                    initialized.a = true
                } finally {
                    mutex.b(null)
                }
                value = dataRef.a
                // A null value gives hash 0. For example, data "abc" gives "abc".hashCode(), which
                // is 96354.
                hash = value?.hashCode() ?: 0
                val versionSource = initializer.collector()
                `L$0` = value
                `L$1` = null
                `L$2` = null
                // State 4 rebuilds the ResultHolder from I$0 and L$0, so both must be stored
                // before the collector call.
                `I$0` = hash
                this.label = 4
                val version: Any? = versionSource.invoke()
                if (version === suspended) {
                    return suspended
                }
                result = version
            }
            4 -> {
                hash = `I$0`
                value = `L$0`
                tv3.K(result)
            }
            else -> {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // The collector's result must be a Number, and its int value becomes the third field.
        return ResultHolder(value, hash, (result as Number).toInt())
    }
}
