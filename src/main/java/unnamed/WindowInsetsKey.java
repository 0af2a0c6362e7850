/*
 * One window-insets type, identified by a type code and a label, whose current insets and
 * visibility live in snapshot states that update refreshes from platform insets. The edge getters
 * ignore density and layout direction and return the stored raw values. Equality and hashing use
 * only the code.
 */
package unnamed;

public final class WindowInsetsKey implements WindowInsetsSource {
    public final SnapshotState insetsState;
    public final String label;

    public final SnapshotState visible;

    public final short code;

    public WindowInsetsKey(int typeCode, String label) {
        // The code is narrowed to 16 bits, so, for example, 0x10001 becomes 1 and equals a key
        // built with 1.
        this.code = (short) typeCode;
        this.label = label;
        final InsetsValue emptyInsets = InsetsValue.NONE;
        this.insetsState = StateFactory.mutableStateOf(emptyInsets);
        this.visible = StateFactory.mutableStateOf(Boolean.TRUE);
    }

    public final InsetsValue insets() {
        return (InsetsValue) this.insetsState.getValue();
    }

    @Override
    public final int getTop(Density density) {
        return this.insets().top;
    }

    @Override
    public final int getLeft(Density density, LayoutDirection direction) {
        return this.insets().left;
    }

    @Override
    public final int getBottom(Density density) {
        return this.insets().bottom;
    }

    @Override
    public final int getRight(Density density, LayoutDirection direction) {
        return this.insets().right;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof WindowInsetsKey)) return false;

        final WindowInsetsKey otherKey = (WindowInsetsKey) other;

        return this.code == otherKey.code;
    }

    public final void setVisible(boolean isVisible) {
        this.visible.setValue(isVisible);
    }

    public final void update(PlatformWindowInsets windowInsets, int flags) {

        short targetType = this.code;

        // Flags of 0 update every key; otherwise only a key whose code shares a bit with flags is
        // updated. For example, code 2 updates for flags 3 but not for flags 4.
        if (flags != 0 && (flags & targetType) == 0) {
            return;
        }

        InsetsValue updatedInsets = windowInsets.impl.getInsets(targetType);
        this.insetsState.setValue(updatedInsets);

        boolean isVisible = windowInsets.impl.isVisible(targetType);
        this.setVisible(isVisible);
    }

    @Override
    public final int hashCode() {
        return this.code;
    }

    @Override
    public final String toString() {
        // The output has the form label(left, top, right, bottom), for example the label followed
        // by (0, 24, 0, 48).
        final int left = this.insets().left;
        final int top = this.insets().top;
        final int right = this.insets().right;
        final int bottom = this.insets().bottom;

        final StringBuilder sb = new StringBuilder(this.label);
        sb.append("(");
        sb.append(left);
        sb.append(", ");
        sb.append(top);
        sb.append(", ");
        sb.append(right);
        sb.append(", ");
        sb.append(bottom);
        sb.append(")");
        return sb.toString();
    }
}
