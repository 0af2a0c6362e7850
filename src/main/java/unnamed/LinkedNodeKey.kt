/*
 * Modifier element that builds a nested scroll node with the default connection and the owner's
 * dispatcher. On update it moves the dispatcher link onto the node.
 */
package unnamed

internal class LinkedNodeKey(
    val owner: ScrollDispatcher
) : ModifierNodeElement() {
    override fun create(): ModifierNode =
        NestedScrollModifierNode(NestedScrollDefaults.connection, owner)

    /**
     * The node may have been created for a different dispatcher. The old one is cut loose before
     * the owner is installed, so two dispatchers never both point at this node.
     */
    override fun update(node: ModifierNode) {
        val scrollNode = node as NestedScrollModifierNode
        scrollNode.connection = NestedScrollDefaults.connection
        var dispatcher = scrollNode.dispatcher
        // Detach the previous dispatcher if it still points at this node.
        if (dispatcher.attachedNode === scrollNode) {
            dispatcher.attachedNode = null
            dispatcher.parentNode = null
            dispatcher.scopeProvider = ScopeProviders.none
        }
        val current = owner
        if (current !== dispatcher) {
            scrollNode.dispatcher = current
            dispatcher = current
        }
        // Only an attached node registers with the dispatcher. The cached scope and the resolved
        // parent are cleared, so they are worked out again from this node.
        if (scrollNode.isAttached) {
            dispatcher.attachedNode = scrollNode
            dispatcher.cachedScope = null
            scrollNode.resolvedParent = null
            dispatcher.scopeProvider = NodeScopeLambda(scrollNode, 4.toByte())
            dispatcher.parentNode = scrollNode.findParentNode()
        }
    }

    /**
     * Equality is by dispatcher identity, and hashCode adds the shared default connection, which
     * is the same for every key.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is LinkedNodeKey) return false
        return other.owner === this.owner
    }

    override fun hashCode(): Int = NestedScrollDefaults.connection.hashCode() * 31 + owner.hashCode()
}
