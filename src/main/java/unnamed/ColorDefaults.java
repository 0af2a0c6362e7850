/*
 * Exposes ColorValue.unspecified as a shared constant to implementers.
 */
package unnamed;

public interface ColorDefaults {
    ColorValue unspecified =
            ColorValue.unspecified;
}
