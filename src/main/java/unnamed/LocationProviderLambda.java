/*
 * When invoked, creates the play-services fused location client from the provider's context. Used
 * as a lazy initializer, it builds the client only on first use.
 */
package unnamed;

import com.google.android.gms.location.LocationServices;

import kotlin.jvm.functions.Function0;

/** Lazy initializers of LocationProvider; kind 0 creates the fused location client of play-services. */
public final class LocationProviderLambda implements Function0 {
    public final LocationProvider provider;
    public final byte kind;

    public LocationProviderLambda(LocationProvider provider, byte kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return LocationServices.getFusedLocationProviderClient(this.provider.context);
    }
}
