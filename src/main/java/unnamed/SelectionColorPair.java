/*
 * Value pair holding a selection handle color and a selection background color as packed longs,
 * with equality, hashing and text all built from both.
 */
package unnamed;

public final class SelectionColorPair {
    public final long handleColor;
    public final long backgroundColor;

    public SelectionColorPair(long l, long l2) {
        this.handleColor = l;
        this.backgroundColor = l2;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SelectionColorPair)) {
            return false;
        }
        SelectionColorPair other = (SelectionColorPair)object;
        int n = PackedRange.defaultValue;
        // Both colors are compared with LongBox.areEqual, the second only if the first matches.
        if (LongBox.areEqual(this.handleColor, other.handleColor)) {
            return LongBox.areEqual(this.backgroundColor, other.backgroundColor);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int n = PackedRange.defaultValue;
        // Standard 31-multiplier combination: the handle hash times 31 plus the background hash.
        return Long.hashCode(this.backgroundColor) + Long.hashCode(this.handleColor) * 31;
    }

    @Override
    public final String toString() {
        // Each color is rendered with PackedRange.describe.
        return StringConcat.concat("SelectionColors(selectionHandleColor=", PackedRange.describe(this.handleColor), ", selectionBackgroundColor=", PackedRange.describe(this.backgroundColor), ")");
    }
}
