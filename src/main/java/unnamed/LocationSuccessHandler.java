/*
 * Passes each non-null location from a successful request to the provider's updateLocation, and
 * ignores a null result. This class only stores the kind byte and never reads it in onSuccess.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.tasks.OnSuccessListener;

/** Listener of the fused client's last location (kind 0): a known location is published; none leaves the state as it is. */
public final class LocationSuccessHandler implements OnSuccessListener<Location> {
    public final LocationProvider provider;
    public final byte kind;

    public LocationSuccessHandler(LocationProvider provider, byte kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Location location) {
        if (location != null) {
            this.provider.updateLocation(location);
        }
    }
}
