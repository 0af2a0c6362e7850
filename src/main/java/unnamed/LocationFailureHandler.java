/*
 * When the last-location request fails, launches LocationProviderTask kind 3 on the provider's
 * scope, and that task runs the IP-based lookup instead. The exception itself is not inspected.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/** Listener of a failed last-location request (kind 0): falls back to the IP lookup as the permission paths do. */
public final class LocationFailureHandler implements OnFailureListener {
    public final LocationProvider provider;
    public final byte kind;

    public LocationFailureHandler(LocationProvider provider, byte kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void onFailure(Exception e) {
        CoroutineBuilders.launch(this.provider.scope, null, null, new LocationProviderTask(this.provider, null, (byte) 3), 3);
    }
}
