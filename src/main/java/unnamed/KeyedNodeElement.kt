package unnamed

/**
 * Modifier element that writes its NodeKey into a Pair2 node at creation and again on every
 * update. Two elements are equal when their targets are equal.
 */
private class KeyedNodeElement(
    val target: NodeKey,
) : ModifierNodeElement<Pair2>() {
	// region equals / hashCode
    override fun equals(other: Any?): Boolean {
		val s = (other as? KeyedNodeElement) ?: return false
        return target == s.target
	}

    override fun hashCode(): Int = target.hashCode()
    // endregion

    override fun create(): Pair2 {
        val u = Pair2()
        u.key = target
        return u
    }

    override fun update(node: Pair2) {
        node.key = target
    }
}
