/*
 * Wraps a block and a merge flag in an sf element and appends it to a modifier through its c
 * method.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ChainUtils {
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static final mu1 chain(mu1 modifier, boolean merge, vr0 block) {
        sf element = new sf(block, merge);
        return modifier.c(element);
    }

    public static mu1 chainDefault(mu1 modifier, vr0 block) {
        // Shorthand for chain with merge set to false.
        return ChainUtils.chain(modifier, false, block);
    }
}
