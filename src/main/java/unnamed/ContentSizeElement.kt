/*
 * Describes a layout node by a packed Long size and an alignment. create builds a ContentSizeNode
 * from these two fields, and update copies them onto an existing node. equals and hashCode use the
 * same two fields, so elements with equal size and alignment count as the same.
 */
package unnamed

internal class ContentSizeElement(
    val size: Long,
    val alignment: NodeAlignment,
) : NodeElement() {
    /**
     * True only when other is a ContentSizeElement with the same packed size and an equal
     * alignment.
     */
    override fun equals(other: Any?): Boolean {
        val leftSize = this.size
        val rightContainer = other as? ContentSizeElement
        if (rightContainer != null) {
            val rightSize = rightContainer.size
            PackedRange.UNSPECIFIED
            if (LongBox.sameValue(leftSize, rightSize) && ConstantTime.areEqual(alignment, rightContainer.alignment)) {
                return true
            }
        }

        return false
    }

    override fun create(): NodeBase {
        val containerLike = ContentSizeNode()
        containerLike.size = this.size
        containerLike.alignment = this.alignment
        // Two packed NaN floats
        containerLike.packedState = 9205357640488583168L
        return containerLike
    }

    /**
     * The size is always copied, but layout is invalidated only when alignment changed; draw is
     * invalidated on every update.
     */
    override fun update(node: NodeBase) {
        val containerLike = node as ContentSizeNode
        containerLike.size = this.size
        val oldAlignment = containerLike.alignment
        val newAlignment = this.alignment
        if (!ConstantTime.areEqual(oldAlignment, newAlignment)) {
            containerLike.alignment = newAlignment
            NodeInvalidation.invalidateLayout(containerLike)
        }
        ConstantTime.invalidateDraw(containerLike)
    }

    override fun hashCode(): Int {
        PackedRange.UNSPECIFIED
        // Feeds size's hash times 961 (31*31) into HashMix.combine with 1.0f and 31, then adds
        // alignment's hash.
        return HashMix.combine(1.0f, this.size.hashCode() * 961, 31) + alignment.hashCode()
    }
}
