/*
 * Holds one shared default configuration, built from a DefaultsFactory when the class first loads.
 */
package unnamed;

public abstract class ConstantsHolder {
    public static final LocalValue defaultConfig;

    static {
        DefaultsFactory factory = new DefaultsFactory((byte) 20);
        defaultConfig = new LocalValue(factory, (byte) 0);
    }
}
