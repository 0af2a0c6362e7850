/*
 * Holds one shared DefaultRenderer, built from byte 17 at class load.
 */
package unnamed;

public final class CommonDefaults {
    public static final DefaultRenderer defaults = new DefaultRenderer((byte) 17);
}
