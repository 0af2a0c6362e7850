/*
 * Modifier element holding one NodeCallback, placed on a new ReferenceNode by create and replaced
 * on an existing node by update; equality is by reference to that callback.
 */
package unnamed

internal class ReferenceElement(val value: NodeCallback) : ModifierNodeElement() {
    override fun create(): ModifierNode {
        val node = ReferenceNode()
        node.value = value
        return node
    }

    override fun update(node: ModifierNode) {
        (node as ReferenceNode).value = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReferenceElement) return false
        val a = other
        return value === a.value
    }

    override fun hashCode(): Int = value.hashCode()
}
