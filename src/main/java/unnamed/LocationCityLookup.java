/*
 * Reverse-geocodes one location to a single place name and publishes it. It asks the Geocoder for
 * at most one address and takes the first present of locality, sub-admin area and admin area. The
 * name goes into the provider's city state, and a non-empty name is also written to the settings'
 * proxyUser. Any exception, a Geocoder I/O failure among them, ends the step quietly with Unit.
 */
package unnamed;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The background step of LocationProvider.updateLocation: looks up the city of a new location with
 * the Android Geocoder and publishes it (state, and the settings when known). The same step is
 * case 8 of the merged TaskSuspendLambda, which is not in the build; this launches as a coroutine
 * body (it finishes without suspending, on the provider's IO scope).
 */
public final class LocationCityLookup implements Function2<Object, Object, Object> {
    public final LocationProvider provider;
    public final Location location;

    public LocationCityLookup(LocationProvider provider, Location location) {
        this.provider = provider;
        this.location = location;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        try {
            List<Address> addresses = new Geocoder(this.provider.context, Locale.getDefault())
                    .getFromLocation(this.location.getLatitude(), this.location.getLongitude(), 1);
            String locality = null;
            // A null or empty address list leaves address null, so the city falls back to the
            // empty string below.
            Address address = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
            if (address != null) {
                // locality, then sub-admin area, then admin area
                locality = address.getLocality();
                if (locality == null) locality = address.getSubAdminArea();
                // For example, an address with no locality, sub-admin area "X" and admin area "Y"
                // yields "X".
                if (locality == null) locality = address.getAdminArea();
            }
            // An empty name clears the shown city, but because of the length check below it leaves
            // the stored setting as it was.
            if (locality == null) locality = "";
            this.provider.cityState.setValue(locality);
            if (locality.length() > 0) {
                AppSettings settings = AppSettings.instance;
                if (settings == null) {
                    throw new IllegalStateException("SettingsManager not initialized \u2014 call init() in Application.onCreate()");
                }
                settings.proxyUser.setValue(locality);
            }
        } catch (Exception e) {
            // Geocoder and settings failures are dropped, as in the lambda
            e.getMessage();
        }
        // The body returns Unit without suspending, so the launched coroutine completes right
        // here.
        return Unit.INSTANCE;
    }
}
