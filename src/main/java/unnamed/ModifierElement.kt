/*
 * Holds four settings; create builds a ModifierNodeImpl from them, and update copies them onto an
 * existing one. equals and hashCode cover the same four values.
 */
package unnamed

internal class ModifierElement(
    private val key: BlockingAction,
    private val params: ModifierParams,
    private val mode: Orientation,
    private val enabled: Boolean,
) : ModifierNodeElement() {

    override fun create() =
        ModifierNodeImpl(key, params, mode, enabled)

    override fun update(node: ModifierNode) {
        (node as ModifierNodeImpl).apply {
            key = this@ModifierElement.key
            params = this@ModifierElement.params
            // key and params are assigned every time, but mode and enabled invalidate the node
            // only when their value actually differs.
            if (mode != this@ModifierElement.mode) {
                mode = this@ModifierElement.mode
                invalidateNode(this)
            }
            if (enabled != this@ModifierElement.enabled) {
                enabled = this@ModifierElement.enabled
                // updateEnabled is called only after the field holds the new flag.
                updateEnabled()
                invalidateNode(this)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return (this === other) ||
            (other is ModifierElement &&
            key == other.key &&
            params == other.params &&
            mode == other.mode &&
            enabled == other.enabled)
    }

    override fun hashCode(): Int {
        // Each field compared in equals feeds the 31-multiplier chain, so equal elements hash
        // equally.
        var H = key.hashCode()
        H = 31 * H + params.hashCode()
        H = 31 * H + mode.hashCode()
        H = 31 * H + enabled.hashCode()
        // A constant false flag is part of the hash as well.
        H = 31 * H + false.hashCode()
        return H
    }
}
