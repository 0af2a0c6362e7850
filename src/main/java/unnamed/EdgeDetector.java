/*
 * Tracks push-to-talk presses as edges. While armed, every down is consumed, and only a fresh
 * press of a key fires the onAccept callback, once until that key is released. edge,
 * unverifiedEdge and keyEvent all feed report, which updates three concurrent string collections
 * under the instance lock. arm and disarm open and close that window under the same lock, and
 * isKnownPttKey separately decides which key or scan codes count.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

public final class EdgeDetector {
    public static final EdgeDetector INSTANCE = new EdgeDetector();

    private static final Set<Integer> POC_PTT_KEYCODES =
            ArrayUtils.toSet(new Integer[]{290, 228, 132, 142, 131});

    private static final Set<Integer> POC_PTT_SCANCODES = CommonHelpers.singleton(635);

    private static final Set<String> held = ConcurrentHashMap.newKeySet();

    /**
     * Keys that already fired or were rejected in the current arming; a key leaves on its release,
     * and arm and disarm both clear the set.
     */
    private static final Set<String> blocked = ConcurrentHashMap.newKeySet();

    /**
     * Last down time per key pressed while armed; after disarm it keeps that key consumed until
     * its release or until more than 1500 ms pass between downs.
     */
    private static final ConcurrentHashMap<String, Long> swallowUntilUp = new ConcurrentHashMap<>();

    public static final long REPEAT_GAP_MS = 1500L;

    public static final long SETTLE_MS = 250L;

    /**
     * Zero means not armed; any other value is the arming time.
     */
    private static volatile long armedAt = 0L;

    private static volatile Function0 onAccept = null;

    private EdgeDetector() {
    }

    public final Set<Integer> getPOC_PTT_KEYCODES() {
        return POC_PTT_KEYCODES;
    }

    public final Set<Integer> getPOC_PTT_SCANCODES() {
        return POC_PTT_SCANCODES;
    }

    // Returns true when the press is consumed. While armed, the first fresh press of a key
    // that is not already blocked fires onAccept; stale, repeated or too-early presses are blocked.
    private final boolean report(final String key, final boolean down, final Long eventMillis, final int repeat, final long nowMs, final boolean eligible) {
        boolean promoted = false;
        synchronized (this) {
            if (!down) {
                held.remove(key);
                blocked.remove(key);
                swallowUntilUp.remove(key);
                return false;
            }
            held.add(key);
            if (armedAt == 0L) {
                Long until = swallowUntilUp.get(key);
                if (until != null) {
                    // Each swallowed down refreshes the stored time, so auto-repeat stays
                    // consumed. Example: last armed down at 1000 and a down at 1100 is swallowed;
                    // the next at 2700 comes 1600 ms later and passes through.
                    if ((nowMs - until) > 1500L) {
                        swallowUntilUp.remove(key);
                        return false;
                    }
                    swallowUntilUp.put(key, nowMs);
                    return true;
                }
                return false;
            }
            swallowUntilUp.put(key, nowMs);
            if (
                    !eligible ||
                            (repeat > 0) ||
                            ((eventMillis != null && eventMillis < armedAt)) ||
                            ((nowMs - armedAt) < 250L)
            ) {
                blocked.add(key);
            }

            // A rejected press was added to blocked just above, so this add returns false; only a
            // key not yet in blocked is promoted, and adding it blocks its later downs.
            promoted = blocked.add(key);
        }

        // The callback runs after the lock is released, so it never holds up report, arm or disarm
        // on other threads.
        if (promoted) {
            Function0 cb = onAccept;
            if (cb != null) {
                cb.invoke();
            }
        }

        return true;
    }

    public final Function0 getOnAccept() {
        return onAccept;
    }

    public final boolean isArmed() {
        return (armedAt != 0L);
    }

    public final void setOnAccept(final Function0 Function0) {
        onAccept = Function0;
    }

    public final boolean isKnownPttKey(final String model, final int keyCode, final int scanCode) {
        // On the PNC380 only key code 142 counts as PTT.
        if (DeviceModels.INSTANCE.isPnc380(model)) {
            return (keyCode == 142);
        }

        return (POC_PTT_KEYCODES.contains(keyCode) || POC_PTT_SCANCODES.contains(scanCode));
    }

    public final synchronized void arm(final long nowMs) {
        if (armedAt != 0L) {
            return;
        }
        // Clamped to at least 1 so that arming at time 0 is not read as disarmed.
        armedAt = (nowMs < 1L ? 1L : nowMs);
        blocked.clear();
        // Keys already held when arming starts are blocked, so they must be released and pressed
        // again to fire.
        blocked.addAll(held);
    }

    public final synchronized void disarm() {
        // swallowUntilUp is left intact so keys pressed while armed stay consumed after disarm.
        armedAt = 0L;
        blocked.clear();
    }

    public final boolean edge(final String key, final boolean down, final long nowMs) {
        return report(key, down, null, 0, nowMs, true);
    }

    public final boolean unverifiedEdge(final String key, final boolean down, final long nowMs) {
        // Passing eligible as false puts every down in blocked, so these edges are consumed while
        // armed but never fire onAccept.
        return report(key, down, null, 0, nowMs, false);
    }

    /**
     * The event time lets a press that began before arming be rejected; the model argument serves
     * as the key.
     */
    public final boolean keyEvent(final String model, final boolean down, final long eventMillis, final int repeat, final long nowMs) {
        return report(model, down, eventMillis, repeat, nowMs, true);
    }
}
