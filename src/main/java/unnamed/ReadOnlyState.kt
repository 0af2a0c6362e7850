package unnamed

import kotlinx.coroutines.flow.StateFlow

/** A read-only view of a state flow; callers read the flow behind it as [delegate]. */
class ReadOnlyState(@JvmField val delegate: StateFlow<Any?>) : StateFlow<Any?> by delegate
