/*
 * Two-step contract for producing a VectorValue from three inputs: measure packs its result into a
 * long, and createFromMeasure turns that long back into a VectorValue. resolve chains the two
 * steps in that order.
 */
package unnamed;

public interface MeasureStrategy {

    /**
     * Runs measure, then passes its packed long and the unchanged inputs to the uncached
     * createFromMeasure.
     */
    default VectorValue resolve(VectorValue widthConstraint, VectorValue crossAxisDirection, VectorValue constraint) {
        long lanePositionsWithSlots = measure(widthConstraint, crossAxisDirection, constraint);
        return createFromMeasure(lanePositionsWithSlots, widthConstraint, crossAxisDirection, constraint);
    }

    long measure(VectorValue widthConstraint, VectorValue crossAxisDirection, VectorValue constraint);

    VectorValue createFromMeasure(long lanePositionsWithSlots, VectorValue widthConstraint, VectorValue crossAxisDirection, VectorValue constraint);

    /**
     * Same inputs as createFromMeasure; resolve never calls it, so callers must pick it
     * themselves.
     */
    VectorValue createFromMeasureCached(long lanePositionsWithSlots, VectorValue widthConstraint, VectorValue crossAxisDirection, VectorValue constraint);

    boolean isSupported();
}
