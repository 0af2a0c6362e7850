/*
 * Holds one cached DispatchTask that clear() drops by setting it back to null.
 */
package unnamed;

public final class ResettableHolder extends Clearable {
    public DispatchTask cachedValue;

    @Override
    public final void clear() {
        this.cachedValue = null;
    }
}
