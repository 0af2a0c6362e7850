/*
 * Holds the weight, fill flag and cross-axis alignment that a row or column child reports to its
 * parent.
 */
package unnamed;

public final class RowColumnParentData {

    public float weight = 0.0f;

    public boolean fill = true;

    public CrossAlignment crossAxisAlignment = null;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RowColumnParentData)) {
            return false;
        }
        RowColumnParentData rowColumnParentData = (RowColumnParentData) obj;
        // Float.compare treats NaN weights as equal and 0.0 and -0.0 as different, unlike ==.
        return Float.compare(this.weight, rowColumnParentData.weight) == 0 && this.fill == rowColumnParentData.fill && ConstantTime.areEqual(this.crossAxisAlignment, rowColumnParentData.crossAxisAlignment);
    }

    @Override
    public final int hashCode() {
        // Weight and fill are folded with multiplier 31.
        int c = HashCodes.combine(Float.hashCode(this.weight) * 31, 31, this.fill);
        CrossAlignment cross = this.crossAxisAlignment;
        // The alignment adds its value's hash, or 0 when null, before a final multiply by 31.
        return (c + (cross == null ? 0 : cross.value.hashCode())) * 31;
    }

    @Override
    public final String toString() {
        // The text always shows flowLayoutData=null, since no such field exists.
        return "RowColumnParentData(weight=" + this.weight + ", fill=" + this.fill + ", crossAxisAlignment=" + this.crossAxisAlignment + ", flowLayoutData=null)";
    }
}
