/*
 * Hands out layout indices per resource key and loads layout data for one resource id through a
 * shared cache. obtainLayoutIndex reuses the index already mapped to a key. Otherwise it probes
 * forward from nextIndex, wrapping at Constants.MAX_INDEX, for an index not in reservedIndices.
 * Each returned index is recorded in usedIndices. The map and the reserved set passed to the
 * constructor are updated in place, under a lock on this instance.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class LayoutSlotManager {
    public static final ByteEncoder ENCODER = new ByteEncoder((byte) 9);

    public final Context context;
    public final LinkedHashMap indexByKey;

    public int nextIndex;
    public final int resourceId;
    public final LinkedHashSet usedIndices;
    public final Set reservedIndices;

    public LayoutSlotManager(Context context, LinkedHashMap indexByKey, int nextIndex, int resourceId, Set reservedIndices) {
        LinkedHashSet usedIndices = new LinkedHashSet();
        this.context = context;
        this.indexByKey = indexByKey;
        this.nextIndex = nextIndex;
        this.resourceId = resourceId;
        this.usedIndices = usedIndices;
        this.reservedIndices = reservedIndices;
    }

    public final Object loadLayout(SuspendContinuation continuation) {
        ResourceCache cache = ResourceCache.INSTANCE;
        String path = LayoutKeys.pathOf(resourceId);
        TaskSuspendLambda lambda = new TaskSuspendLambda(this, null, (byte) 6);
        Object result = cache.runWithCache(context, SessionFactory.INSTANCE, path, lambda, continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends; any other result becomes
        // the unit value.
        return result == CoroutineSignal.COROUTINE_SUSPENDED ? result : UnitValue.INSTANCE;
    }

    public final int obtainLayoutIndex(ContainerNode dg) {
        ResourceKey key = LayoutKeys.keyOf(dg);
        int index = 0;
        synchronized(this) {
            Number prevIndex = (Integer) indexByKey.get(key);
            // E.g. nextIndex 3 with 3 and 4 reserved picks 5 and moves nextIndex to 6, provided
            // MAX_INDEX exceeds 6. If nextIndex itself is free, it is used at once.
            if (prevIndex == null) {
                int index3 = nextIndex;
                // Walk forward (wrapping) to the first index not already reserved
                while (reservedIndices.contains(index3)) {
                    index3 = (index3 + 1) % (Constants.MAX_INDEX);
                    // Coming back to the starting index means every index is reserved.
                    if (index3 == nextIndex) {
                        throw new IllegalArgumentException("Cannot assign a valid layout index to the new layout: no free index left.");
                    }
                }
                nextIndex = (index3 + 1) % (Constants.MAX_INDEX);
                usedIndices.add(index3);
                reservedIndices.add(index3);
                indexByKey.put(key, index3);
                return index3;
            }
            // A known key keeps its index and is marked used again, and nextIndex does not move.
            index = prevIndex.intValue();
            usedIndices.add(index);
        }
        return index;
    }
}
