/*
 * Binds an EffectScope and a two-argument block onto a ScopedEffectNode, on create and on update
 * alike; identity is the scope object plus key, so a changed block alone does not make instances
 * unequal.
 */
package unnamed

private class ScopedEffectKey(
    val scope: EffectScope,
    val block: (Any?, Any?) -> Any?,
    val key: Any,
) : NodeElement() {
    override fun create(): ElementNode = ScopedEffectNode().also {
        it.boundScope = scope
        it.boundBlock = block
    }

    override fun update(node: ElementNode) {
        with(node as ScopedEffectNode) {
            boundScope = scope
            boundBlock = block
        }
    }

    override fun hashCode(): Int = HashCodes.step(scope.hashCode() * 31, 31, false) + key.hashCode()

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is ScopedEffectKey -> scope === other.scope && key == other.key
            else -> false
        }
    }
}
