/*
 * Mutable interaction state that keeps pressed and hovered flags as observable values, along with
 * timing, position, offset and scale fields that start at neutral values.
 */
package unnamed;

public final class TransitionState {

    public final IndexedAction velocityTracker = new IndexedAction((byte) 2);

    public final ObservableValue pressed;

    public final ObservableValue hovered;

    public final long startTime;

    public long position;
    public long offset;

    public float scale;

    public float previousScale;
    public TaskHandle animationJob;
    public long timestamp;

    public TransitionState() {
        final Boolean valueOf = Boolean.FALSE;
        this.pressed = StateFactory.create(valueOf);
        this.hovered = StateFactory.create(valueOf);
        // startTime is captured once at construction and never changes.
        this.startTime = TimeSource.now();
        this.offset = PackedRange.DEFAULT;
        this.scale = 1.0F;
        this.previousScale = 1.0F;
        this.position = PackedOffset.ZERO;
        this.timestamp = 0L;
    }

    public final boolean isPressed() {
        // The cast unboxes the stored Boolean, so a null value would throw a NullPointerException.
        return (Boolean) this.pressed.getValue();
    }

    // releasing a press marks the state as hovered; pressing clears it
    public final void setPressed(final boolean z) {
        final ObservableValue pressed = this.pressed;
        final boolean b = (Boolean) pressed.getValue();
        final ObservableValue hovered = this.hovered;
        // A call that keeps pressed false leaves hovered unchanged, and hovered is always written
        // before pressed.
        if (b && !z) {
            hovered.setValue(Boolean.TRUE);
        } else if (z) {
            hovered.setValue(Boolean.FALSE);
        }
        pressed.setValue(z);
    }

    public final boolean isHovered() {
        return (Boolean) this.hovered.getValue();
    }
}
