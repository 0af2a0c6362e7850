/*
 * A final DelegateBase that adds nothing to its superclass.
 */
package unnamed;

public final class DelegatingBase extends DelegateBase {
    public DelegatingBase(Delegate delegate) {
        super(delegate);
    }
}
