// Labels 14-21 of SuspendFlowCollector (the coordinator's talk-group, live-traffic, theme/locale,
// deferred-action and group/connection collectors), moved here unchanged and out of the build: the
// bodies they run (FlowMapper modes 13, 15-18, TrackingTask, UpdateTask, StatusCollector,
// PairTransform, GroupConnectionTransform/Collector, the coordinator's deferredAction and the
// flows groups/state/updates/changes/events) are not in the first commit. They stood in
// SuspendFlowCollector.invokeSuspend's `when (label.toInt())` between labels 13 and 22.
            14 -> return collectMapped(result, 13) { owner.talkGroupManager.groups }
            /**
             * Like label 14, labels 15 and 16 hand one talk-group flow to collectMapped. The
             * second argument is the mapper mode, which need not match the label: label 14 uses 13
             * and label 18 uses 17.
             */
            15 -> return collectMapped(result, 15) { owner.talkGroupManager.state }
            16 -> return collectMapped(result, 16) { owner.talkGroupManager.updates }
            17 -> {
                // invoked is set just before the suspending call, so a resume that re-enters this
                // label takes this branch instead of launching the tasks and the collector again.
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
                // Labels 17 and 21 take the coordinator from stateHolder, while the other labels
                // read their flows from owner.
                val coordinator = stateHolder
                // Both tasks are launched in the coordinator's scope, so they keep running apart
                // from this collection.
                CoroutineBuilders.launch(coordinator.scope, null, null, TrackingTask(coordinator, lastCallId, lastTalkGroup, null, 2), 3)
                // UpdateTask takes the holders in a different order from TrackingTask (talk group,
                // time, call id), so keep that order when changing either call.
                CoroutineBuilders.launch(coordinator.scope, null, null, UpdateTask(coordinator, lastTalkGroup, lastCallMs, lastCallId, null, 3), 3)
                val statusUpdates = coordinator.statusMonitor.updates
                val collector = StatusCollector(coordinator, lastCallId, lastCallMs, lastTalkGroup, 1)
                invoked = true
                // The coroutine itself is passed as the continuation, so when collection resumes
                // it, invokeSuspend re-enters label 17.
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
                // The flows are read from owner.settings once, when the label first runs; later
                // settings changes arrive through the flows themselves.
                val settings = owner.settings
                val themeName = settings.themeName
                val localeTag = settings.localeTag
                val transform = PairTransform(3, null)
                val mapper = FlowMapper(owner, 18)
                invoked = true
                // Theme name comes first and locale tag second, and this order of the array is the
                // order in which PairTransform and the mapper see the values.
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
                // deferredAction also runs straight away when the delay returns without
                // suspending, so it runs exactly once on either path.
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
                // Groups come first and connection events second, and GroupConnectionTransform and
                // the collector receive them in that order.
                val flows = arrayOf<Flow>(groups, connectionEvents)
                val combined = FlowCombine.combineInternal(this, collector, ArrayFactories.NULLS, TransformStep(transform, null, 4), flows)
                // A resume after combine suspends re-enters with invoked set and returns Unit from
                // the branch above.
                return if (combined === suspended) suspended else unit
            }
