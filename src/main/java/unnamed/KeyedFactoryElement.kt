/*
 * Builds and refreshes a modifier node that wraps a delegate made by factory for key. Equality on
 * key and factory decides whether an existing node is kept.
 */
package unnamed

internal class KeyedFactoryElement(
    val key: KeyType,
    val factory: FactoryProvider
) : ModifierNodeElement() {
    override fun create(): ItemSnapshot {
        val delegate = factory.createNode(key)
        return KeyedFactoryNode().also { node ->
            node.current = delegate
            node.attach(delegate)
        }
    }

    override fun update(node: ItemSnapshot) {
        node as KeyedFactoryNode
        val delegate = factory.createNode(key)
        // The old delegate is detached before the new one is attached, so the node never holds
        // both at once.
        node.detach(node.current)
        node.current = delegate
        node.attach(delegate)
    }

    /**
     * Hashes key and factory, the same two fields that equals compares.
     */
    override fun hashCode(): Int {
        val i = key.hashCode() * 31
        return i + factory.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KeyedFactoryElement) return false
        val that = other
        val otherKey = that.key
        if (key != otherKey) return false
        if (factory != that.factory) return false
        return true
    }
}
