/*
 * Forwarding target that keeps the DelegateSource it was constructed with.
 */
package unnamed;

public final class ForwardingDelegate implements ForwardTarget {
    public final DelegateSource delegate;

    public ForwardingDelegate(DelegateSource delegate) {
        this.delegate = delegate;
    }
}
