/*
 * Animates the enter animator (variant zero) or exit animator toward targetValue; a null animator
 * does nothing, and a reversed owner uses the alternate spec.
 */
package unnamed

internal suspend fun floatAnimation(
    owner: AnimationState,
    targetValue: Float,
    variant: Byte,
) {
    val animator = if (variant == 0.toByte()) owner.enterAnimation else owner.exitAnimation
    if (animator != null) {
        val interpolator = if (owner.isReversed) AnimationSpecs.alternateSpec else owner.interpolator
        AnimatorSupport.animate(animator, targetValue, interpolator)
    }
}
