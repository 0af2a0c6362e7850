/*
 * Holds one packed colour value as a plain long field.
 */
package unnamed;

/** A Color value (packed ARGB as material3's Color.value) read as a field. */
public final class Color {
    public final long value;

    public Color(long value) {
        this.value = value;
    }
}
