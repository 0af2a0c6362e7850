/*
 * Gives an animation duration from getBaseUnit plus getOffset, whatever the start, target or
 * velocity values.
 */
package unnamed;

public interface MillisDurationProvider extends DurationSpec {
    int getBaseUnit();

    int getOffset();

    @Override
    default long computeDuration(VectorValue initialValue, VectorValue targetValue, VectorValue initialVelocity) {
        // Example: base 300 and offset 50 give 350 × 1,000,000 = 350,000,000; the multiplication
        // is done in long.
        int baseUnit = getBaseUnit();
        // milliseconds to nanoseconds
        return (getOffset() + baseUnit) * 1000000L;
    }
}
