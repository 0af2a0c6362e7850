package unnamed

class SuspendFlowCollector : SuspendLambda, Function2 {
    val label: Byte
    val stateHolder: AppCoordinator
    var invoked: Boolean

    // Reconnect check: here invoked carries the force flag instead of the resume state.
    constructor(stateHolder: AppCoordinator, completion: Continuation?, invoked: Boolean) : super(2, completion) {
        label = 29
        this.invoked = invoked
        this.stateHolder = stateHolder
    }

    /**
     * Labels 0..28 start with invoked false, so the first invokeSuspend call does the work and
     * later resumes only check the result.
     */
    constructor(stateHolder: AppCoordinator, completion: Continuation?, label: Byte) : super(2, completion) {
        this.label = label
        this.stateHolder = stateHolder
        invoked = false
    }

    override fun create(value: Any?, completion: Continuation?): Continuation {
        val owner = stateHolder
        // The label range picks the constructor: inside 0..28 invoked starts false again,
        // otherwise the stored force flag is carried over.
        return if (label.toInt() in 0..28) {
            SuspendFlowCollector(owner, completion, label)
        } else {
            SuspendFlowCollector(owner, completion, invoked)
        }
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        val unit = Unit.INSTANCE
        val scope = p1 as CoroutineScope?
        val completion = p2 as Continuation?
        val result = (create(scope, completion) as SuspendFlowCollector).invokeSuspend(unit)
        // For reconnect labels the copy's result is dropped and Unit is returned.
        return when (label.toInt()) {
            // Variants 13 and 17 always report suspension to the caller.
            13, 17 -> suspended
            in 0..28 -> result
            else -> unit
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val owner = stateHolder
        val unit: Any? = Unit.INSTANCE
        val suspended = CoroutineSingletons.COROUTINE_SUSPENDED
        when (label.toInt()) {
            0 -> return collectMapped(result, 0) { owner.settings.groupsJson }
            1 -> return collectMapped(result, 1) { owner.settings.mapStyle }
            2 -> return collectMapped(result, 2) { owner.settings.useBluetooth }
            3 -> return collectMapped(result, 3) { owner.settings.pollInterval }
            4 -> return collectMapped(result, 4) { owner.settings.pttKeyMode }
            5 -> return collectMapped(result, 5) { owner.settings.audioDevice }
            6 -> return collectMapped(result, 6) { owner.settings.micDevice }
            7 -> return collectMapped(result, 7) { owner.settings.zoomLevel }
            8 -> return collectMapped(result, 8) { owner.settings.channelFilter }
            9 -> return collectMapped(result, 9) { owner.settings.useSpeaker }
            10 -> return collectMapped(result, 10) { owner.settings.foldableLayout }
            11 -> return collectMapped(result, 11) { owner.settings.keepAwake }
            12 -> return collectMapped(result, 12) { owner.settings.hideNotifications }
            13 -> {
                if (invoked) {
                    Results.throwOnFailure(result)
                    NothingGuard.fail()
                    return null
                }
                Results.throwOnFailure(result)
                val pollInterval = owner.settings.pollInterval
                // The flag is set before collect so a resume after suspension takes the resume
                // path and does not start collecting again.
                invoked = true
                pollInterval.collect(NoopCollector.INSTANCE, this)
                return suspended
            }
            // Mapper modes do not follow the labels: here label 14 uses mode 13, 18 uses 17, and
            // 22..28 use 14 and 19..24.
            14 -> return collectMapped(result, 13) { owner.talkGroupManager.groups }
            15 -> return collectMapped(result, 15) { owner.talkGroupManager.state }
            16 -> return collectMapped(result, 16) { owner.talkGroupManager.updates }
            17 -> {
                if (invoked) {
                    Results.throwOnFailure(result)
                    NothingGuard.fail()
                    return null
                }
                Results.throwOnFailure(result)
                // These holders are shared by both launched tasks and the status collector, so all
                // three see the same last call id, time and talk group. The call id starts as an
                // empty string, not null.
                val lastCallId = ObjectHolder()
                lastCallId.value = ""
                val lastCallMs = LongHolder()
                val lastTalkGroup = ObjectHolder()
                val coordinator = stateHolder
                // Both tasks are launched in the coordinator's scope, so they keep running apart
                // from this collection.
                CoroutineBuilders.launch(coordinator.scope, null, null, TrackingTask(coordinator, lastCallId, lastTalkGroup, null, 2), 3)
                CoroutineBuilders.launch(coordinator.scope, null, null, UpdateTask(coordinator, lastTalkGroup, lastCallMs, lastCallId, null, 3), 3)
                val statusUpdates = coordinator.statusMonitor.updates
                val collector = StatusCollector(coordinator, lastCallId, lastCallMs, lastTalkGroup, 1)
                invoked = true
                statusUpdates.upstream.collect(collector, this)
                return suspended
            }
            18 -> return collectMapped(result, 17) { owner.statusMonitor.changes }
            19 -> {
                if (invoked) {
                    Results.throwOnFailure(result)
                    return unit
                }
                Results.throwOnFailure(result)
                val settings = owner.settings
                val themeName = settings.themeName
                val localeTag = settings.localeTag
                val transform = PairTransform(3, null)
                val mapper = FlowMapper(owner, 18)
                invoked = true
                val flows = arrayOf<Flow>(themeName, localeTag)
                val combined = FlowCombine.combineInternal(this, mapper, ArrayFactories.NULLS, TransformStep(transform, null, 4), flows)
                // Any result from combine other than the suspension marker means it has finished,
                // so Unit is returned.
                return if (combined === suspended) suspended else unit
            }
            20 -> {
                if (invoked) {
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    invoked = true
                    // The first run waits 2000 ms. A resume falls through to the action below, so
                    // deferredAction runs once, after the delay.
                    if (Delays.delay(2000L, this) === suspended) {
                        return suspended
                    }
                }
                owner.deferredAction.run()
                return unit
            }
            21 -> {
                if (invoked) {
                    Results.throwOnFailure(result)
                    return unit
                }
                Results.throwOnFailure(result)
                val lastGroups = ObjectHolder()
                val groupsSeen = FlagHolder()
                val groupsChangedAt = LongHolder()
                val connectionChangedAt = LongHolder()
                val connectionSeen = FlagHolder()
                val lastConnection = ObjectHolder()
                val coordinator = stateHolder
                val groups = coordinator.talkGroupManager.groups
                val connectionEvents = coordinator.connectionManager.events
                val transform = GroupConnectionTransform(coordinator, null, 0)
                // The collector tracks the last value, a seen flag and a change time for both
                // groups and connection events, each in its own holder.
                val collector = GroupConnectionCollector(lastGroups, groupsSeen, groupsChangedAt, connectionChangedAt, coordinator, connectionSeen, lastConnection)
                invoked = true
                val flows = arrayOf<Flow>(groups, connectionEvents)
                val combined = FlowCombine.combineInternal(this, collector, ArrayFactories.NULLS, TransformStep(transform, null, 4), flows)
                return if (combined === suspended) suspended else unit
            }
            22 -> return collectMapped(result, 14) { owner.settings.alphaSetting }
            23 -> return collectMapped(result, 19) { owner.settings.betaSetting }
            24 -> return collectMapped(result, 20) { owner.settings.gammaSetting }
            25 -> return collectMapped(result, 21) { owner.settings.deltaSetting }
            26 -> return collectMapped(result, 22) { owner.settings.epsilonSetting }
            27 -> return collectMapped(result, 23) { owner.settings.zetaSetting }
            28 -> return collectMapped(result, 24) { owner.settings.etaSetting }
            else -> {
                val connectionManager = owner.connectionManager
                val settings = owner.settings
                Results.throwOnFailure(result)
                val force = invoked
                // Force skips both the suppress and pause settings. Without force, both must be
                // false. In every case a reconnect happens only while the connection is
                // Disconnected.
                if ((force || !(settings.suppressReconnect.getValue() as Boolean) && !(settings.pauseReconnect.getValue() as Boolean))
                    && connectionManager.connection.state.getValue() == ConnectionState.Disconnected
                ) {
                    connectionManager.reconnect(force)
                }
                return unit
            }
        }
    }

    // Collects the given flow into the mapper variant; on resume only checks the result.
    private inline fun collectMapped(result: Any?, mapperMode: Int, source: () -> Flow): Any? {
        if (invoked) {
            Results.throwOnFailure(result)
            return Unit.INSTANCE
        }
        Results.throwOnFailure(result)
        val flow = source()
        val mapper = FlowMapper(stateHolder, mapperMode.toByte())
        invoked = true
        val counter = IntHolder()
        // The counter holder is passed in fresh for each collection, so counts start again every
        // time this variant starts.
        flow.collect(CountingCollector(counter, mapper, 2), this)
        // Suspension is always reported here, whatever collect returned. Completion comes back
        // through the resume path.
        return CoroutineSingletons.COROUTINE_SUSPENDED
    }
}
