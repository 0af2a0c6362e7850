/*
 * Modifier element that creates a LayoutAnimationNode and, on update, pushes its context, spec and
 * placement into an existing node. update snapshots the node's old settings and resets them to
 * fixed values. It then resets the active animation instance if any setting, the view or the
 * layout config changed, and always commits afterwards.
 */
package unnamed

class LayoutAnimationElement(
    private val context: LayoutContext,
    private val spec: MagnifierAction,
    private val placement: Placement,
) : ModifierNodeElement() {

    override fun create(): ModifierNode {
        return LayoutAnimationNode(context, spec, placement)
    }

    override fun update(node: ModifierNode) {
        val node = node as LayoutAnimationNode
        // Snapshot these before overwriting them, because the rebuild check below compares these
        // old values with the fixed values written next.
        val oldScale = node.scale
        val oldSize = node.packedSize
        val oldRadius = node.radius
        val oldUseDefaults = node.useDefaults
        val oldDepth = node.depth
        val oldClipping = node.clipping
        val oldPlacement = node.placement
        val oldView = node.hostView
        val oldConfig = node.config

        node.context = context
        node.scale = Float.NaN
        node.useDefaults = true
        node.packedSize = 9205357640488583168L
        node.radius = Float.NaN
        node.depth = Float.NaN
        node.clipping = true
        node.animationConfig = spec
        node.placement = placement

        // These are looked up fresh so they can be compared with the view and config captured
        // before the update.
        val view = ViewLookup.viewOf(node)
        val config = NodeTree.layoutNodeOf(node).config

        // With no active instance there is nothing to reset, but commitAnimation still runs below.
        if (node.activeInstance != null) {
            // Rebuild when a setting changed that cannot be applied to the existing instance
            if ((!oldScale.isNaN() && !placement.supportsScaleUpdate()) ||
                9205357640488583168L != oldSize ||
                !UnitMath.sameValue(Float.NaN, oldRadius) ||
                !UnitMath.sameValue(Float.NaN, oldDepth) ||
                !oldUseDefaults ||
                !oldClipping ||
                placement != oldPlacement ||
                view != oldView ||
                config != oldConfig
            ) {
                node.resetAnimation()
            }
        }
        
        node.commitAnimation()
    }

    /**
     * Only context, spec and placement differ between instances; every other term is a constant.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + 0
        result = 31 * result + Float.NaN.hashCode()
        result = 31 * result + true.hashCode()
        result = 31 * result + 9205357640488583168L.hashCode()
        result = 31 * result + Float.NaN.hashCode()
        result = 31 * result + Float.NaN.hashCode()
        result = 31 * result + true.hashCode()
        result = 31 * result + spec.hashCode()
        result = 31 * result + placement.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        return this === other
    }
}
