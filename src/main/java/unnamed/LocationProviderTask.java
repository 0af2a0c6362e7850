/*
 * Acts as a coroutine body that calls the provider's fetchIpLocation and returns its result as the
 * coroutine's result. The scope and continuation arguments are not used for the work.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Coroutine bodies of LocationProvider launched by LocationUpdater, by kind: 3 (the location
 * client refused: permission revoked) and 4 (no location permission) both fall back to the
 * one-time IP lookup, which blocks and so runs on the provider's IO scope.
 */
public final class LocationProviderTask implements Function2<Object, Object, Object> {
    public final LocationProvider provider;
    public final byte kind;

    /**
     * The continuation argument is not stored, and invoke receives its own continuation.
     */
    public LocationProviderTask(LocationProvider provider, Object continuation, byte kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return this.provider.fetchIpLocation();
    }
}
