/*
 * Immutable wrapper holding one Android Bundle reference, set once at construction.
 */
package unnamed;

import android.os.Bundle;

public final class BundleHolder {
    public final Bundle bundle;

    public BundleHolder(final Bundle bundle) {
        this.bundle = bundle;
    }
}
