/*
 * Maps lifecycle event ordinals to switch case numbers 1 to 3, so switch code does not depend on
 * the enum's declaration order. Any other event maps to 0.
 */
package unnamed;

public abstract class LifecycleSwitchMaps {
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        int[] ordinals = new int[LifecycleEvent.values().length];
        try {
            // Each entry is guarded, so a constant missing at runtime leaves its slot at zero
            // instead of failing class initialization.
            ordinals[LifecycleEvent.ON_START.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LifecycleEvent.ON_STOP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            ordinals[LifecycleEvent.ON_DESTROY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$LifecycleEvent = ordinals;
    }
}
