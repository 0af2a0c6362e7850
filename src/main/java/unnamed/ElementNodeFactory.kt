/*
 * Carries a key, slot, scope and owner into an ElementNode. f builds a new node from them, and g
 * moves an existing node onto this element's four values. Equality compares all four by identity.
 */
package unnamed

internal class ElementNodeFactory(
    @JvmField val key: TargetKey,
    @JvmField val slot: ItemFetchContinuation,
    @JvmField val scope: SuspendAction,
    @JvmField val owner: ElementOwner
) : ru1() {

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ElementNodeFactory) {
                if (key === other.key && slot === other.slot && scope === other.scope && owner === other.owner) {
                    return true
                }
            }
            return false
        }
        return true
    }

    override fun f(): lu1 = ElementNode(key, slot, scope, owner)

    override fun g(node: lu1) {
        val ic = node as ElementNode
        // The old key's back-reference is cleared before the new key takes the node, so the
        // previous key no longer points at a node it no longer owns.
        ic.key.node = null
        val key = this.key
        ic.key = key
        key.node = ic
        key.state = if (ic.p) AttachState.Attached else AttachState.Detached
        ic.slot = slot
        ic.scope = scope
        ic.owner = owner
    }

    override fun hashCode(): Int {
        var result = key.hashCode() * 31
        result = (slot.hashCode() + result) * 31
        result = (scope.hashCode() + result) * 31
        return owner.hashCode() + result
    }
}
