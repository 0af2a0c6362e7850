/*
 * Immutable value that pairs a stroke width with a brush. Two strokes are equal when
 * FloatCompare.areEqual accepts their widths and their brushes are equal.
 */
package unnamed;

public final class BorderStroke {
    public final float width;
    public final Brush brush;

    public BorderStroke(float width, Brush brush) {
        this.width = width;
        this.brush = brush;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BorderStroke)) {
            return false;
        }
        BorderStroke borderStroke = (BorderStroke) obj;
        return FloatCompare.areEqual(this.width, borderStroke.width) && this.brush.equals(borderStroke.brush);
    }

    @Override
    public final int hashCode() {
        // Adds the brush hash to 31 times the width hash. A null brush throws here, and also in
        // equals.
        return this.brush.hashCode() + (Float.hashCode(this.width) * 31);
    }

    @Override
    public final String toString() {
        return "BorderStroke(width=" + FloatCompare.toText(this.width) + ", brush=" + this.brush + ')';
    }
}
