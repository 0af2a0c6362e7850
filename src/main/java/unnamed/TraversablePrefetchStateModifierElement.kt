/*
 * A modifier element that creates a TraversablePrefetchStateModifierNode holding a PagerEffect and
 * writes a new one into an existing node on update. equals and hashCode use only prefetchState, so
 * two elements with equal states compare equal.
 */
package unnamed

internal class TraversablePrefetchStateModifierElement(
    val prefetchState: PagerEffect,
) : ModifierNodeElement<TraversablePrefetchStateModifierNode>() {
    override fun create(): TraversablePrefetchStateModifierNode {
        return TraversablePrefetchStateModifierNode().also { it.prefetchState = prefetchState }
    }

    override fun update(node: TraversablePrefetchStateModifierNode) {
        node.prefetchState = prefetchState
    }

    override fun hashCode(): Int = prefetchState.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TraversablePrefetchStateModifierElement) return false
        return prefetchState == other.prefetchState
    }

    override fun toString(): String =
        "TraversablePrefetchStateModifierElement(prefetchState=$prefetchState)"
}
