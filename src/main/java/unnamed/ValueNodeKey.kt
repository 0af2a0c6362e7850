/*
 * Modifier element that holds a callback on its node and compares keys by the identity of that
 * callback.
 */
package unnamed

internal class ValueNodeKey(
    val value: NodeCallback
) : ModifierNodeElement() {
    override fun create(): ModifierNode {
        val node = ValueNodeModifier()
        node.callback = value
        return node
    }

    override fun update(node: ModifierNode) {
        val modifier = node as ValueNodeModifier
        val previous = modifier.callback
        // The node is invalidated only when a different callback instance arrives. Passing the
        // same instance again changes nothing.
        if (value !== previous) {
            modifier.callback = value
            modifier.invalidateCallback()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueNodeKey) return false
        return other.value === this.value
    }

    override fun hashCode(): Int = value.hashCode()
}
