/*
 * Passes the newest location in each delivered batch to the provider.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class LastLocationCallback extends LocationCallback {
    public final LocationProvider listener;

    public LastLocationCallback(LocationProvider locationProvider) {
        this.listener = locationProvider;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        List list = locationResult.getLocations();
        // The last entry is the most recent one. An empty batch leaves the provider untouched.
        Location location = list.isEmpty() ? null : (Location) list.get(list.size() - 1);
        if (location != null) {
            this.listener.updateLocation(location);
        }
    }
}
