/*
 * Compose modifier element that builds and refreshes a VeilModifierNode from its constructor
 * values. create and update copy the same four values into the node; transition is used only for
 * equality, hashing and toString.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class VeilModifierElement(
    private val transition: oi3,
    private val veilAnimation: ScopedStateCache,
    private val enter: ai0,
    private val exit: bj0,
    private val mutableTransformState: TransitionState,
) : ModifierNodeElement<VeilModifierNode>() {
    override fun create(): VeilModifierNode = VeilModifierNode().also {
        it.veilAnimation = veilAnimation
        it.enter = enter
        it.exit = exit
        it.mutableTransformState = mutableTransformState
    }

    /**
     * Compose calls this on the existing node when a new element is not equal to the previous one.
     */
    override fun update(node: VeilModifierNode) {
        node.veilAnimation = veilAnimation
        node.enter = enter
        node.exit = exit
        node.mutableTransformState = mutableTransformState
    }

    /**
     * The first four values are compared with equals, but mutableTransformState must be the same
     * instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is VeilModifierElement) return false

        if (transition != other.transition) return false
        if (veilAnimation != other.veilAnimation) return false
        if (enter != other.enter) return false
        if (exit != other.exit) return false
        return mutableTransformState === other.mutableTransformState
    }

    /**
     * Hash values are combined with the multiplier 31; enter and exit contribute their a field
     * rather than the objects themselves.
     */
    override fun hashCode(): Int {
        var result = transition.hashCode()
        result = 31 * result + veilAnimation.hashCode()
        result = 31 * result + enter.a.hashCode()
        result = 31 * result + exit.a.hashCode()
        result = 31 * result + mutableTransformState.hashCode()
        return result
    }

    override fun toString(): String =
        "VeilModifierElement(transition=$transition, veilAnimation=$veilAnimation, enter=$enter, exit=$exit, mutableTransformState=$mutableTransformState)"
}
