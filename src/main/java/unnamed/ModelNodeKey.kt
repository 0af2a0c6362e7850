/*
 * Modifier element that builds a node from the source. The node also delegates to an input node
 * whose handler is an action on that node. Updates only swap the source.
 */
package unnamed

internal class ModelNodeKey(
    val source: ModelSource
) : ModifierNodeElement() {
    override fun create(): ModifierNode {
        val node = ModelNodeModifier()
        node.handlerProvider = source
        val action = NodeAction(node, 2.toByte())
        val inputNode = DelegatedInputNode()
        inputNode.handler = action
        node.delegate(inputNode)
        return node
    }

    override fun update(node: ModifierNode) {
        val modifier = (node as ModelNodeModifier)
        modifier.handlerProvider = source
    }

    /**
     * Equal only for the same source instance, matching the hash.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
               other is ModelNodeKey && source === other.source
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }
}
