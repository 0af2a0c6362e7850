/*
 * Builds one shared default provider, once, during class initialisation.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final LocalProvider DEFAULT_CONFIG;

    static {
        FactoryLambda options = new FactoryLambda((byte) 25);
        DEFAULT_CONFIG = new LocalProvider(options, (byte) 0);
    }
}
