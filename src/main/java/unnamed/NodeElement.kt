/*
 * Describes a Compose modifier element with nine properties. They are copied into a new
 * ElementNode on create and reassigned onto the existing node on update. Compose compares elements
 * with equals and hashCode to decide whether update is needed, so both must cover the same
 * properties.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class NodeElement(
    val type: NodeType,
    val fill: ScopedStateCache?,
    val stroke: ScopedStateCache?,
    val hover: ScopedStateCache?,
    val shape: ShapeSpec,
    val insets: InsetsSpec,
    val alignment: AlignmentMode,
    val clip: ClipMode,
    val layer: LayerSpec
) : ModifierNodeElement<ElementNode>() {

    /**
     * Returns whether [other] is representationally equivalent to this [ModifierNodeElement].
     */
    override fun equals(other: Any?): Boolean {
        // type, alignment and clip must be the same instance to match. The others compare with
        // equals, and null cache fields match only null.
        return other is NodeElement &&
                other.type === type && // same instance
                other.fill == fill &&
                other.stroke == stroke &&
                other.hover == hover &&
                other.shape == shape &&
                other.insets == insets &&
                other.alignment === alignment &&
                other.clip === clip &&
                other.layer == layer
    }

    override fun create(): ElementNode {
        return ElementNode(
            this.type,
            this.fill,
            this.stroke,
            this.hover,
            this.shape,
            this.insets,
            this.alignment,
            this.clip,
            this.layer
        )
    }

    /**
     * Overwrites every field, so a reused node always mirrors the newest element.
     */
    override fun update(node: ElementNode) {
        node.type = this.type
        node.fill = this.fill
        node.stroke = this.stroke
        node.hover = this.hover
        node.shape = this.shape
        node.insets = this.insets
        node.alignment = this.alignment
        node.clip = this.clip
        node.layer = this.layer
    }

    /**
     * Shape and insets hash through their value property rather than the objects themselves.
     * Alignment is added last, without a trailing multiply.
     */
    override fun hashCode(): Int {
        var result = type.hashCode() * 31
        result = (result + (fill?.hashCode() ?: 0)) * 31
        result = (result + (stroke?.hashCode() ?: 0)) * 31
        result = (result + (hover?.hashCode() ?: 0)) * 31
        result = (shape.value.hashCode() + result) * 31
        result = (insets.value.hashCode() + result) * 31
        result = (clip.hashCode() + result) * 31
        result = layer.hashCode() * 31 + result
        return alignment.hashCode() + result
    }
}
