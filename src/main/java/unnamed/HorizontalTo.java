/*
 * Path command for a horizontal line to `x`, with value equality on `x`. `Float.compare` treats
 * NaN as equal to NaN and 0.0 as different from -0.0, which keeps `equals` consistent with
 * `Float.hashCode`.
 */
package unnamed;

public final class HorizontalTo extends PathNode {
    public final float x;

    public HorizontalTo(float x) {
        super(3);
        this.x = x;
    }


    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HorizontalTo)) return false;

        HorizontalTo c = (HorizontalTo) other;
        if (Float.compare(this.x, c.x) != 0) return false;

        return true;
    }


    public int hashCode() {
        return Float.hashCode(x);
    }


    public String toString() {
        return "HorizontalTo" + '(' + "x=" + this.x + ')';
    }
}
