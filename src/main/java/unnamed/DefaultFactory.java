/*
 * Supplies one shared MutableStore built with 0, plus a factory for fresh stores.
 */
package unnamed;

public abstract class DefaultFactory {
    public static final MutableStore DEFAULT = new MutableStore(0);

    public static final MutableStore newDefault() {
        return new MutableStore();
    }
}
