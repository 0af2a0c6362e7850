/*
 * Holds a shared DefaultSpec and a size value packed once at class load.
 */
package unnamed;

public abstract class Defaults {
    public static final DefaultSpec defaultValue = new DefaultSpec((byte) 15);
    public static final long zeroSize = PackedValues.pack(0, 0, 0, 0, 15);
}
