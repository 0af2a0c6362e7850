/*
 * Serves two separate jobs: binding and unbinding tracked service connections, and building
 * platform magnifiers for a view. bindTracked refuses an explicit component whose package fails
 * the stopped-package check, then binds with or without an executor depending on the API level.
 * unbindSafely swallows the errors that unbinding can raise. create converts size, corner radius
 * and elevation to pixels, and sets each on a Magnifier.Builder only when it has a value.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Magnifier;

import java.util.NoSuchElementException;
import java.util.concurrent.Executor;

public final class MagnifierFactory implements MagnifierProvider {
    public static final Object lock = new Object();
    public static final MagnifierFactory defaultInstance = new MagnifierFactory();
    /**
     * volatile, so a write on one thread is visible to reads on other threads without taking the
     * lock.
     */
    public static volatile MagnifierFactory sharedInstance = null;

    public boolean bindTracked(Context context, String str, Intent intent, TrackedConnection serviceConnection, Executor executor) {
        ComponentName component = intent.getComponent();
        // Only intents with an explicit component are checked. Implicit intents go straight to
        // binding.
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // The application-info flags are read through the wrapped context. When the bit
                // tested here is set, the bind is refused with a warning. A package that is not
                // found falls through to a normal bind attempt.
                if ((((Context) ContextWrappers.of(context).context)
                        .getPackageManager().getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }
        Executor executor2 = executor != null ? executor : null;
        // The executor overload of bindService exists from API 29. Older devices, or a null
        // executor, use the overload that takes only the connection. Both calls pass the same
        // flags.
        return (Build.VERSION.SDK_INT < 29 || executor2 == null) ? context.bindService(intent, serviceConnection, 4225) : context.bindService(intent, 4225, executor2, serviceConnection);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public MagnifierHandle create(View view, boolean legacy, long size, float cornerRadius, float elevation, boolean clippingEnabled, DensityConverter density, float zoom) {
        // The legacy path uses the plain constructor and ignores the size, radius, elevation, zoom
        // and clipping arguments.
        if (legacy) {
            return new PlatformMagnifier(new Magnifier(view));
        }
        long pixelSize = density.toPixelSize(size);
        float cornerRadiusPx = density.toPixels(cornerRadius);
        float elevationPx = density.toPixels(elevation);
        Magnifier.Builder builder = new Magnifier.Builder(view);
        // The packed size holds the width float in the high 32 bits and the height float in the
        // low 32 bits, and each is converted with roundToInt. When the packed value equals the
        // compared constant, the size is left unset.
        if (pixelSize != 9205357640488583168L) {
            builder.setSize(CommonUtils.roundToInt(Float.intBitsToFloat((int) (pixelSize >> 32))), CommonUtils.roundToInt(Float.intBitsToFloat((int) (pixelSize & 4294967295L))));
        }
        // NaN means no value. Radius, elevation and zoom each keep the builder's default when NaN,
        // because their setters are skipped.
        if (!Float.isNaN(cornerRadiusPx)) {
            builder.setCornerRadius(cornerRadiusPx);
        }
        if (!Float.isNaN(elevationPx)) {
            builder.setElevation(elevationPx);
        }
        if (!Float.isNaN(zoom)) {
            builder.setInitialZoom(zoom);
        }
        builder.setClippingEnabled(clippingEnabled);
        Magnifier magnifier = builder.build();
        return new PlatformMagnifier(magnifier);
    }

    public void unbindSafely(Context context, TrackedConnection serviceConnection) {
        try {
            // IllegalArgumentException, IllegalStateException and NoSuchElementException from
            // unbinding are ignored. Unbinding a connection that is not bound therefore returns
            // quietly.
            context.unbindService(serviceConnection);
        } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
        }
    }
}
