/*
 * Modifier element carrying two optional callbacks: create puts them on a new DualFunctionNode and
 * update copies them onto an existing one.
 */
package unnamed

internal class DualFunctionElement(val first: Function1Like?, val second: Function1Like?) : ModifierNodeElement() {
    override fun create(): ModifierNode {
        val node = DualFunctionNode()
        node.first = first
        node.second = second
        return node
    }

    override fun update(node: ModifierNode) {
        val target = node as DualFunctionNode
        target.first = first
        target.second = second
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DualFunctionElement) return false
        val cb = other
        // Callbacks compare by reference, so a new lambda instance makes the elements unequal even
        // if it behaves the same.
        if (first !== cb.first) return false
        return second === cb.second
    }

    override fun hashCode(): Int = (first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)
}
