/*
 * Declares a single-method mapping from one float to another, usable as a lambda target.
 */
package unnamed;

public interface FloatTransform {
    float transform(float value);
}
