/*
 * Describes a draggable node. create builds a DraggableNode from the stored values, with its
 * attached flag taken from enabled. update reuses an existing node instead: it sets that flag,
 * invalidates the node only when the flag changed, and then passes every other value to
 * reconfigure. equals and hashCode cover the same seven fields.
 */
package unnamed

internal class DraggableElement(
    val enabled: Boolean,
    val task: DelayedTask?,
    val source: NodeSource?,
    val swap: Boolean,
    val ltr: Boolean,
    val tag: IntTag?,
    val action: BlockingAction,
) : NodeElement() {

    override fun create(): ElementNode =
        DraggableNode(task, source, swap, ltr, null, tag, action).apply { isAttached = enabled }

    override fun update(node: ElementNode) {
        val draggable = node as DraggableNode
        // Only a change of enabled invalidates the node. Both update and create pass null as the
        // fifth argument to DraggableNode.
        if (draggable.isAttached != enabled) {
            draggable.isAttached = enabled
            NodeUpdates.invalidate(draggable)
        }
        draggable.reconfigure(task, source, swap, ltr, null, tag, action)
    }

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other != null && DraggableElement::class.java == other.javaClass) {
                other as DraggableElement
                // action is compared by reference, so two elements holding different but equal
                // action objects are not equal.
                if (enabled == other.enabled && task == other.task && source == other.source &&
                    swap == other.swap && ltr == other.ltr && tag == other.tag && action === other.action
                ) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        val enabledHash = enabled.hashCode() * 31
        val task = task
        val withTask = (enabledHash + (task?.hashCode() ?: 0)) * 31
        val source = source
        // Each step multiplies the running hash by 31 and adds the next field's hash, with null
        // counting as 0. The booleans are folded in through HashUtils.mixBoolean, and the tag
        // contributes the hash of its value.
        val withFlags = HashUtils.mixBoolean(
            HashUtils.mixBoolean((withTask + (source?.hashCode() ?: 0)) * 31, 31, swap),
            31,
            ltr,
        )
        val tag = tag
        val withTag = (withFlags + (if (tag != null) tag.value.hashCode() else 0)) * 31
        return action.hashCode() + withTag
    }
}
