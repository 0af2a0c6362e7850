/*
 * Builds inset snapshots on the platform WindowInsets.Builder. Each setter converts an InsetsValue
 * to platform insets and hands it to the builder. build applies the per-type insets, wraps the
 * platform result, then copies the per-type override array, the saved flags and the saved state
 * into it, with root insets set to null.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderCompat extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsBuilderCompat(InsetsSnapshot snapshot) {
        super(snapshot);
        WindowInsets insets = snapshot.toPlatform();
        // A snapshot without platform insets gets an empty builder, the same as the no-argument
        // constructor.
        this.builder = insets != null ? InsetsBuilders.fromInsets(insets) : InsetsBuilders.create();
    }

    @Override
    public InsetsSnapshot build() {
        // This runs before the platform builder builds, so whatever it applies is included in the
        // built insets.
        applyInsetTypes();
        InsetsSnapshot windowInsetsCompat = InsetsSnapshot.wrap(this.builder.build(), null);
        InsetsValue[] insetsByType = this.insetsByType;
        InsetsImpl impl = windowInsetsCompat.impl;
        // The per-type array is set on the wrapped result as well, on top of what the platform
        // builder produced.
        impl.overrideInsets(insetsByType);
        impl.setRootInsets(null);
        impl.setSavedFlags(this.savedFlags);
        impl.setSavedState(this.savedState);
        return windowInsetsCompat;
    }

    @Override
    public void setMandatoryGestureInsets(InsetsValue insets) {
        this.builder.setMandatorySystemGestureInsets(insets.toPlatform());
    }

    @Override
    public void setStableInsets(InsetsValue insets) {
        this.builder.setStableInsets(insets.toPlatform());
    }

    @Override
    public void setSystemGestureInsets(InsetsValue insets) {
        this.builder.setSystemGestureInsets(insets.toPlatform());
    }

    @Override
    public void setSystemWindowInsets(InsetsValue insets) {
        this.builder.setSystemWindowInsets(insets.toPlatform());
    }

    @Override
    public void setTappableElementInsets(InsetsValue insets) {
        this.builder.setTappableElementInsets(insets.toPlatform());
    }

    public WindowInsetsBuilderCompat() {
        this.builder = InsetsBuilders.create();
    }
}
