/*
 * A mutable animation vector with three float components. Generic AnimationVector code reads,
 * writes and clears these components by index 0 to 2, and the getSize result of 3 tells that code
 * how many indexes to use.
 */
package unnamed;

public final class AnimationVector3D extends AnimationVector {
    public float first;
    public float second;
    public float third;

    public AnimationVector3D(float first, float second, float third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public float get(int index) {
        // Indexes 0, 1 and 2 map to first, second and third. Any other index, negative or above 2,
        // yields 0 instead of throwing.
        switch (index) {
            case 0:
                return this.first;
            case 1:
                return this.second;
            case 2:
                return this.third;
            default:
                return 0.0F;
        }
    }

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public AnimationVector newInstance() {
        // Returns a new zeroed vector of the same size, not a copy of this one's values.
        return new AnimationVector3D(0.0F, 0.0F, 0.0F);
    }

    @Override
    public void reset() {
        this.first = 0.0F;
        this.second = 0.0F;
        this.third = 0.0F;
    }

    @Override
    public void set(float value, int index) {
        // An index outside 0 to 2 matches no case, so the write is silently dropped.
        switch (index) {
            case 0:
                this.first = value;
                break;
            case 1:
                this.second = value;
                break;
            case 2:
                this.third = value;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof AnimationVector3D) {
            AnimationVector3D otherVector = (AnimationVector3D) other;
            return otherVector.first == this.first && otherVector.second == this.second && otherVector.third == this.third;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the three component hashes with the usual multiply-by-31 scheme, so component
        // order matters: swapping first and second generally changes the hash.
        int hash = Float.hashCode(this.first);
        hash = hash * 31 + Float.hashCode(this.second);
        hash = hash * 31 + Float.hashCode(this.third);
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AnimationVector3D: v1 = ");
        sb.append(this.first);
        sb.append(", v2 = ");
        sb.append(this.second);
        sb.append(", v3 = ");
        sb.append(this.third);
        return sb.toString();
    }
}
