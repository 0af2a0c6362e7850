/*
 * Single-method interface for a yes/no enabled check.
 */
package unnamed;

/** Something that answers whether it is enabled (LocationUpdater's merged role answers false). */
public interface BooleanProvider {
    boolean isEnabled();
}
