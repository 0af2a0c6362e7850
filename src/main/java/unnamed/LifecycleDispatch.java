/*
 * Lifecycle observer whose behaviour depends on kind, which also sets how the four Object fields
 * are cast. Kind 0 registers a callback and contract under a key on start and delivers any pending
 * or saved value. It removes only that entry on stop and hands the key to registry.d on destroy.
 * Any other kind tracks resume state: on resume it sets a flag, bumps a counter and arms
 * EdgeDetector. On pause it clears both flags, resets timestamps[0] and disarms EdgeDetector.
 */
package unnamed;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LifecycleDispatch implements qi1 {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public LifecycleDispatch(Object obj, Object obj2, Object obj3, Object obj4, byte kind) {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
    }

    @Override
    public final void b(ti1 source, hi1 event) {
        switch (this.kind) {
            case 0:
                gx registry = (gx) this.first;
                String key = (String) this.second;
                e3 callback = (e3) this.third;
                g3 contract = (g3) this.fourth;
                if (hi1.ON_START == event) {
                    Map observers = registry.e;
                    Bundle bundle = registry.g;
                    LinkedHashMap pending = registry.f;
                    // The entry is stored before anything is delivered, so the callback is
                    // registered by the time it runs.
                    observers.put(key, new k3(callback, contract));
                    // The pending value is removed before it is delivered, so a later start does
                    // not deliver it again.
                    if (pending.containsKey(key)) {
                        Object obj = pending.get(key);
                        pending.remove(key);
                        callback.b(obj);
                    }
                    // A saved value found in the bundle is removed first and then passed through
                    // contract.H with its b and a fields, so it is also delivered at most once.
                    d3 result = (d3) y61.M(key, bundle);
                    if (result != null) {
                        bundle.remove(key);
                        callback.b(contract.H(result.b, result.a));
                        return;
                    }
                    return;
                }
                if (hi1.ON_STOP == event) {
                    // Stop removes only the registration; pending and saved values stay for the
                    // next start.
                    registry.e.remove(key);
                    return;
                } else {
                    if (hi1.ON_DESTROY == event) {
                        registry.d(key);
                        return;
                    }
                    return;
                }
            default:
                long[] timestamps = (long[]) this.first;
                ex1 resumedState = (ex1) this.second;
                n82 resumeCount = (n82) this.third;
                ex1 activeState = (ex1) this.fourth;
                switch (event) {
                    case ON_RESUME:
                        resumedState.setValue(Boolean.TRUE);
                        // Read-modify-write through g and h, adding one per resume.
                        resumeCount.h(resumeCount.g() + 1);
                        // Arms with the current uptime, so later checks have a start time to
                        // measure from.
                        EdgeDetector.INSTANCE.arm(SystemClock.uptimeMillis());
                        break;
                    case ON_PAUSE:
                        resumedState.setValue(Boolean.FALSE);
                        // Long.MAX_VALUE resets the first slot of the shared timestamps array,
                        // which is seen by whoever else holds the array.
                        timestamps[0] = Long.MAX_VALUE;
                        activeState.setValue(Boolean.FALSE);
                        EdgeDetector.INSTANCE.disarm();
                        break;
                    // Any other event, including start and stop, is ignored for this kind.
                    default:
                        break;
                }
        }
    }
}
