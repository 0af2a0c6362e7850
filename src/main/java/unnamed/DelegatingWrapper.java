/*
 * Adds nothing to WrapperBase; it only passes the target up.
 */
package unnamed;

public final class DelegatingWrapper extends WrapperBase {
    public DelegatingWrapper(WrapperTarget target) {
        super(target);
    }
}
