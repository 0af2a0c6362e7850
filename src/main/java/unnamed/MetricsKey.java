/*
 * An immutable key of seven longs. Two keys are equal when all seven fields are equal under
 * LongBox.equal.
 */
package unnamed;

public final class MetricsKey {
    public final long first;
    public final long second;
    public final long third;
    public final long fourth;
    public final long fifth;
    public final long sixth;
    public final long seventh;

    public MetricsKey(long first, long second, long third, long fourth, long fifth, long sixth, long seventh) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o != null && o instanceof MetricsKey) {
                MetricsKey other = (MetricsKey) o;
                long otherFirst = other.first;
                int ignored = PackedRange.stability;
                // Fields are compared in the order first, fourth, second, fifth, third, sixth,
                // seventh. The same order is used to fold the hash below.
                if (LongBox.equal(this.first, otherFirst) && LongBox.equal(fourth, other.fourth) && LongBox.equal(second, other.second)
                        && LongBox.equal(fifth, other.fifth) && LongBox.equal(third, other.third)
                        && LongBox.equal(sixth, other.sixth) && LongBox.equal(seventh, other.seventh)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int ignored = PackedRange.stability;
        // Starts from first's hash times 31, then mixes in fourth, second, fifth, third and sixth
        // with factor 31, then adds seventh's hash. Every field that equals compares therefore
        // also feeds the hash.
        int hash = StringJoiner.mix(StringJoiner.mix(StringJoiner.mix(StringJoiner.mix(StringJoiner.mix(Long.hashCode(first) * 31, 31, fourth), 31, second), 31, fifth), 31, third), 31, sixth);
        return Long.hashCode(seventh) + hash;
    }
}
