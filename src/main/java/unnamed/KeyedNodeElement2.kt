/*
 * Hands a GlanceSession to a SessionNode; two elements match only when they hold the identical
 * session object, and update also calls SessionNodeUpdater.start.
 */
package unnamed

class KeyedNodeElement2(
    @JvmField val key: GlanceSession
) : ModifierNodeElement() {
    override fun create(): ItemSnapshot = SessionNode().also { node ->
        node.session = key
    }

    override fun update(node: ItemSnapshot) {
        node as SessionNode
        node.session = key
        SessionNodeUpdater.start(node)
    }

    override fun hashCode(): Int = key.hashCode()

    override fun equals(other: Any?): Boolean = this === other || (other is KeyedNodeElement2 && key === other.key)
}
