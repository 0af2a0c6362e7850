/*
 * A one-method interface that maps one float to another.
 */
package unnamed;

/** A float-to-float mapping (LocationUpdater's merged role as an identity mapping). */
public interface FloatMapping {
    float map(float value);
}
