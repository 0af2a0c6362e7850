/*
 * Resolves a pointer gesture inside a WidgetHost as a restricted suspend lambda with two modes,
 * chosen by which constructor is used. Mode 0 runs a timed wait through TimeoutRunner, then maps
 * its outcome and the LongRef to GestureResult.Up, Cancel or Drag. Mode 1 waits for the first
 * pointer event that comes at least 40 ms after a given event's time and returns that event. The
 * resumed and scope fields carry the host across suspensions, and mode 1 reuses timeoutMillis to
 * hold its deadline.
 */
package unnamed

class GestureResolver : RestrictedSuspendLambdaBase, SuspendFunction2<WidgetHost, Continuation2, Any?> {
    val mode: Byte
    var timeoutMillis: Long = 0L
    val source: Any?
    var scope: Any? = null
    var resumed = false

    constructor(timeoutMillis: Long, offset: LongRef, completion: Continuation2?) : super(2, completion) {
        mode = 0
        this.timeoutMillis = timeoutMillis
        source = offset
    }

    constructor(source: Pointer, completion: Continuation2?) : super(2, completion) {
        mode = 1
        this.source = source
    }

    /**
     * The copy keeps mode and source, so the new instance runs the same branch, and it stores the
     * host value in scope.
     */
    override fun create(value: Any?, completion: Continuation2): Continuation2 = when (mode) {
        0.toByte() -> {
            GestureResolver(timeoutMillis, source as LongRef, completion).also { result ->
                result.scope = value
            }
        }
        else -> {
            GestureResolver(source as Pointer, completion).also { result ->
                result.scope = value
            }
        }
    }

    override fun invoke(value: Any?, value2: Any?): Any? =
        (create(value, value2 as Continuation2) as GestureResolver).invokeSuspend(Unit)

    override fun invokeSuspend(value: Any?): Any? {
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED
        return if (mode == 0.toByte()) {
            val matchedPointerRef = source as LongRef
            var result = value
            val host = if (resumed) {
                if (!resumed) {
                    Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                val resumedHost = scope as WidgetHost
                ResultKt.throwOnFailure(value)
                resumedHost
            } else {
                ResultKt.throwOnFailure(value)
                val host = scope as WidgetHost
                val timeout = timeoutMillis
                val onTimeout = RemoteViewsUpdate(matchedPointerRef, 21)

                // These are set before the call, so if TimeoutRunner.run suspends, the next
                // invokeSuspend takes the resumed path with the host still in scope.
                this.scope = host
                this.resumed = true

                result = TimeoutRunner.run(host, timeout, onTimeout, this)
                if (result === coroutineSuspended) {
                    return coroutineSuspended
                }
                host
            }

            // 0x7FC000007FC00000 is the packed "unspecified" position
            if ((result as Pointer?) == null || (matchedPointerRef.value and 0x7FFFFFFF7FFFFFFFL) == 0x7FC000007FC00000L) {
                // Reached when the wait yields null or the ref holds the marker, and the choice
                // comes from the first pointer in the host's current list: a pressed pointer is
                // consumed and gives Up, any other gives Cancel.
                val event = CollectionUtil.first(host.input.window.list) as Pointer
                if (Pointers.isDown(event)) {
                    event.consume()
                    GestureResult.Up
                } else {
                    GestureResult.Cancel
                }
            } else {
                GestureResult.Drag
            }
        } else {
            var event: Pointer
            val host: WidgetHost
            val track: Long

            if (resumed) {
                if (!resumed) {
                    Preconditions.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }

                // On resume the deadline comes back from timeoutMillis, and the awaited event is
                // checked before waiting again.
                track = timeoutMillis
                host = scope as WidgetHost
                ResultKt.throwOnFailure(value)
                event = value as Pointer

                if (event.time >= track) {
                    return event
                }
            } else {
                ResultKt.throwOnFailure(value)
                host = scope as WidgetHost
                val downTime = (source as Pointer).time
                host.viewConfiguration()
                // For example, an event with time 1000 gives a track of 1040, so an event at 1039
                // is skipped and one at 1040 is returned.
                track = 40L + downTime
            }

            // The host and deadline are written back to fields before every wait, because
            // awaitNext may suspend and invokeSuspend then re-enters from the top.
            do {
                scope = host
                timeoutMillis = track
                resumed = true

                val next = WidgetCoroutines.awaitNext(host, this, 3)
                if (next === coroutineSuspended) {
                    return coroutineSuspended
                }

                event = next as Pointer
                if (event.time >= track) {
                    return event
                }
            } while (true)
        }
    }
}
