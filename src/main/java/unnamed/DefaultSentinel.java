/*
 * Fixed p21 implementation: b reports true, k reports false, and d returns this instance.
 */
package unnamed;

public final class DefaultSentinel extends zl1 implements p21 {
    @Override
    public final boolean b() {
        return true;
    }

    @Override
    public final DefaultSentinel d() {
        return this;
    }

    @Override
    public final boolean k() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
