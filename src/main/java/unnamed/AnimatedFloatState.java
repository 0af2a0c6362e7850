/*
 * Animates a float between two endpoints for a visibility controller. The current value is exposed
 * through an observable state holder.
 */
package unnamed;

public final class AnimatedFloatState implements ValueState {
    public boolean isAnimating;
    public boolean isDragging;
    public long lastFrameTime;
    public final VisibilityController owner;
    public final ValueHolder valueState;
    public Float from;
    public Float to;
    public FloatAnimation animation;

    public AnimatedFloatState(VisibilityController controller, Float f, Float f2, AnimationSpec spec) {
        this.owner = controller;
        this.from = f;
        this.to = f2;
        // The observable value starts at the start value, and getValue reads this holder rather
        // than the animation.
        this.valueState = Factories.mutableStateOf(f);
        this.animation = new FloatAnimation(spec, Easings.FLOAT, this.from, this.to, null);
    }

    @Override // unnamed.ValueState
    public final Object getValue() {
        return this.valueState.getValue();
    }
}
