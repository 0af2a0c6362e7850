/*
 * Context element carrying a scale factor: kind 0 gives 0 and any other kind gives 1. Both kinds
 * behave identically for `fold`, `get`, `minusKey` and `plus`, delegating to `CoreFunctions` with
 * this object as the single element. `ZERO` is the shared kind-0 instance.
 */
package unnamed;

public final class ZeroContext implements Function1Like {
    public final byte kind;

    public ZeroContext(byte kind) {
        this.kind = kind;
    }

    @Override
    public final float scaleFactor() {
        switch (kind) {
            case 0:
                return 0f;
            default:
                return 1f;
        }
    }

    @Override
    public final Object fold(Object object, SuspendFunction2 operation) {
        switch (kind) {
            case 0: {
                // `fold` applies `operation` once, to the initial value and this element.
                return operation.invoke(object, this);
            }
            default: {
                return operation.invoke(object, this);
            }
        }
    }

    @Override
    public final ContextElement get(ContextKey object) {
        switch (kind) {
            case 0: {
                return CoreFunctions.getElement(this, object);
            }
            default: {
                return CoreFunctions.getElement(this, object);
            }
        }
    }

    @Override
    public final ContextSet minusKey(ContextKey object) {
        switch (kind) {
            case 0: {
                return CoreFunctions.minusElement(this, object);
            }
            default: {
                return CoreFunctions.minusElement(this, object);
            }
        }
    }

    @Override
    public final ContextSet plus(ContextSet object) {
        switch (kind) {
            case 0: {
                return CoreFunctions.plusContext(this, object);
            }
            default: {
                return CoreFunctions.plusContext(this, object);
            }
        }
    }

    /**
     * Shared instance whose scale factor is 0.
     */
    public static final ZeroContext ZERO = new ZeroContext((byte) 0);
}
