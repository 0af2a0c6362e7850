/*
 * Holds one shared DefaultHolder instance in a static field; the class has no state.
 */
package unnamed;

public final class DefaultHolder {
    public static final DefaultHolder instance = new DefaultHolder();
}
