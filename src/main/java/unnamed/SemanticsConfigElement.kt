package unnamed

/**
 * Modifier element that builds SemanticsProperties from its enabled flag and handler, and creates
 * or updates a SemanticsConfigNode with the same two values.
 */
class SemanticsConfigElement(
	val handler: Function1Like, val enabled: Boolean,
) : ModifierNodeElement<SemanticsConfigNode>(), Object2 {
	override fun properties(): SemanticsProperties {
		val ex = SemanticsProperties()
		ex.enabled = enabled
		// The handler runs after enabled is set, so it sees that value and can change it.
		handler.invoke(ex)
		return ex
	}

	// region equals / hashCode
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SemanticsConfigElement) return false
		// Handlers compare by identity, so an equal-looking but distinct handler makes the
		// elements unequal.
		return this.enabled == other.enabled && handler === other.handler
	}

	override fun hashCode(): Int {
		var result = 31 * enabled.hashCode()
		result += handler.hashCode()
		return result
	}
	// endregion

	override fun create(): SemanticsConfigNode {
		// The second node argument is always false at creation, and update leaves it untouched.
		return SemanticsConfigNode(enabled, false, handler)
	}

	override fun update(node: SemanticsConfigNode) {
		var z = (node as SemanticsConfigNode)
		z.enabled = enabled
		z.handler = handler
	}
}
