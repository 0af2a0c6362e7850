/*
 * Modifier element that builds a CallbackNode around fresh CallbackNodeState, and on update writes
 * its callback into the existing node and then calls onCallbackUpdated. Elements match only when
 * they hold the same callback instance.
 */
package unnamed

private class CallbackNodeElement(
	val callback: Function1Like,
) : ModifierNodeElement<CallbackNode>() {
	// region equals / hashCode
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is CallbackNodeElement) return false
		return this.callback === other.callback
	}

	override fun hashCode(): Int {
		return callback.hashCode()
	}
	// endregion

	override fun create(): CallbackNode {
		return CallbackNode(CallbackNodeState(), callback)
	}

	override fun update(node: CallbackNode) {
		val callbackNode = node
		callbackNode.callback = callback
		callbackNode.onCallbackUpdated()
	}
}
