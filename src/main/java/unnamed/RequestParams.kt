/*
 * Holds seven settings that f turns into a new cu node and that g copies into an existing node
 * through d1. equals and hashCode compare the settings by value.
 */
package unnamed

internal class RequestParams(
    @JvmField val owner: fw1?,
    @JvmField val source: y21?,
    @JvmField val enabled: Boolean,
    @JvmField val visible: Boolean,
    @JvmField val label: String?,
    @JvmField val extra: yp2?,
    @JvmField val mode: kr0
) : ru1<lu1>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The check is on the exact class, so an instance of a subclass never equals this one.
        if (other == null || RequestParams::class.java != other.javaClass) {
            return false
        }
        val params = other as RequestParams
        // Mode is compared by reference. Every other field goes through z61.h.
        return (z61.h(this.owner, params.owner)) &&
                (z61.h(this.source, params.source)) &&
                (this.enabled == params.enabled) &&
                (this.visible == params.visible) &&
                (z61.h(this.label, params.label)) &&
                (z61.h(this.extra, params.extra)) && this.mode === params.mode
    }

    override fun hashCode(): Int {
        val owner = this.owner
        val ownerHash = (if (owner != null) owner.hashCode() else 0) * 31
        val source = this.source
        val flagsHash = bt0.c(
            bt0.c((ownerHash + (if (source != null) source.hashCode() else 0)) * 31, 31, this.enabled),
            31,
            this.visible
        )
        val label = this.label
        val labelHash = (flagsHash + (if (label != null) label.hashCode() else 0)) * 31
        val extra = this.extra
        // Extra adds only its field a to the hash, and a null extra adds 0.
        val extraHash = (labelHash + (if (extra != null) Integer.hashCode(extra.a) else 0)) * 31
        // Each field folds in as (hash + fieldHash) * 31, and mode is added last without
        // multiplying.
        return this.mode.hashCode() + extraHash
    }

    override fun f(): lu1 {
        return cu(this.owner, this.source, this.enabled, this.visible, this.label, extra, mode)
    }

    override fun g(lu: lu1) {
        // g expects a node of type cu, and any other type throws ClassCastException here.
        val node = lu as cu
        node.d1(this.owner, this.source, this.enabled, this.visible, this.label, extra, mode)
    }
}
