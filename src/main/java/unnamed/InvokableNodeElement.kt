package unnamed

/**
 * Modifier element for a CallbackRunner. Update replaces the action and, if the node is attached,
 * immediately calls the new action with the node's current value. Elements compare by action
 * identity.
 */
private class InvokableNodeElement(val action: ActionHandler) : ModifierNodeElement<CallbackRunner>() {
	override fun create(): CallbackRunner {
		return CallbackRunner(action)
	}

	override fun update(node: CallbackRunner) {
		node.action = action
		if (node.isAttached) action.invoke(node.currentValue)
	}

	// region equals / hashCode
	override fun hashCode() = action.hashCode()

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is InvokableNodeElement) return false
		return this.action === other.action // identity equals
	}
	// endregion
}
