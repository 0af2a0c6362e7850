/*
 * Concrete DelegateBase that adds nothing and passes its params to the base.
 */
package unnamed;

public final class SimpleDelegate extends DelegateBase {
    public SimpleDelegate(DelegateParams delegateParams) {
        super(delegateParams);
    }
}
