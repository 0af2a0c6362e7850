/*
 * Abstract base that clamps its raw size into bounds and computes an offset that centres the raw
 * size within the clamped one. constraints holds the raw width in its high 32 bits and the raw
 * height in its low 32 bits. scale holds the bounds, read through ConstraintBounds. Changing
 * either field through its setter recomputes measuredWidth, measuredHeight and placement.
 */
package unnamed;

public abstract class MeasuredLayout {

    public abstract void placeChildren(long l, float f, Function1Like function1Like);
    public abstract int measureContent(MeasureScopeBase measurableText);

    public int getMaxWidth() {
        // Returns the raw width half of constraints, not the clamped measuredWidth.
        return (int) (this.constraints >> 32);
    }

    public int measuredWidth;
    public int measuredHeight;
    public long constraints;
    public long scale;
    public long placement;

    public MeasuredLayout() {
        this.constraints = 0L;
        this.scale = LayoutDefaults.CONSTRAINTS;
        this.placement = 0L;
    }

    public int getMaxHeight() {
        return (int) (this.constraints & 4294967295L);
    }

    public final void remeasure() {
        this.measuredWidth = ComposeUtils.coerceIn((int) (this.constraints >> 32), ConstraintBounds.minWidth(this.scale), ConstraintBounds.maxWidth(this.scale));
        this.measuredHeight = ComposeUtils.coerceIn((int) (this.constraints & 4294967295L), ConstraintBounds.minHeight(this.scale), ConstraintBounds.maxHeight(this.scale));
        // The offset is half the clamping change, e.g. a raw width of 120 clamped to 100 gives dx
        // -10. Integer division truncates toward zero, so a change of -11 gives -5.
        int dx = (this.measuredWidth - (int) (this.constraints >> 32)) / 2;
        int dy = (this.measuredHeight - (int) (this.constraints & 4294967295L)) / 2;
        this.placement = ((long) dx << 32) | ((long) dy & 4294967295L);
    }

    public final void setScale(long scale) {
        // Recomputes only when the value actually changes, so repeated calls with the same value
        // cost nothing.
        if (!ConstraintBounds.scaleEquals(this.scale, scale)) {
            this.scale = scale;
            remeasure();
        }
    }

    public final void setConstraints(long cs) {
        if (!PackedSize.areEqual(this.constraints, cs)) {
            this.constraints = cs;
            remeasure();
        }
    }

    public Object getParentData() {
        return null;
    }
}
