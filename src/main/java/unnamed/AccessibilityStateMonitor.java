/*
 * Reports as a value whether accessibility is on and, within that, whether touch exploration or,
 * from API 33, a switch-access or voice-access service is enabled. start reads the current state
 * from an AccessibilityManager into mutable values and then registers this object and its
 * listeners, which keep those values current. stop unregisters them. getValue combines the values
 * on each read, so start must run first for the result to reflect the device.
 */
package unnamed;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import java.util.List;

public final class AccessibilityStateMonitor implements AccessibilityManager.AccessibilityStateChangeListener, ValueSource {
    /**
     * False until start reads isEnabled or the state-change callback fires.
     */
    public final MutableValue enabledState = Builders.mutableState(Boolean.FALSE);
    public final TouchExplorationListener touchExplorationListener = new TouchExplorationListener();
    /**
     * Null below API 33, which is why every use of it is null-checked.
     */
    public final ServicesStateListener servicesListener = Build.VERSION.SDK_INT >= 33 ? new ServicesStateListener(this) : null;

    @Override
    public final void onAccessibilityStateChanged(boolean z) {
        this.enabledState.setValue(Boolean.valueOf(z));
    }

    @Override
    public final Object getValue() {
        // The general flag gates everything. Enabled, with touch exploration off and switch access
        // on, gives TRUE. Disabled gives FALSE whatever the others hold.
        if (((Boolean) this.enabledState.getValue()).booleanValue()) {
            TouchExplorationListener touch = this.touchExplorationListener;
            ServicesStateListener services = this.servicesListener;
            if ((touch != null && ((Boolean) touch.enabled.getValue()).booleanValue())
                    || (services != null && ((Boolean) services.switchAccessEnabled.getValue()).booleanValue())
                    || (services != null && ((Boolean) services.voiceAccessEnabled.getValue()).booleanValue())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    public final void start(AccessibilityManager accessibilityManager) {
        // Each value is seeded before its listener is added, so it is correct even if no change
        // callback ever arrives.
        this.enabledState.setValue(Boolean.valueOf(accessibilityManager.isEnabled()));
        accessibilityManager.addAccessibilityStateChangeListener(this);
        TouchExplorationListener touch = this.touchExplorationListener;
        if (touch != null) {
            touch.enabled.setValue(Boolean.valueOf(accessibilityManager.isTouchExplorationEnabled()));
            accessibilityManager.addTouchExplorationStateChangeListener(touch);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            ServicesStateListener services = this.servicesListener;
            if (services != null) {
                services.switchAccessEnabled.setValue(Boolean.valueOf(hasSwitchAccess(accessibilityManager)));
                services.voiceAccessEnabled.setValue(Boolean.valueOf(hasVoiceAccess(accessibilityManager)));
                accessibilityManager.addAccessibilityServicesStateChangeListener(services);
            }
        }
    }

    /**
     * Only removes listeners. The stored values keep their last state, so getValue still answers
     * with them after stop.
     */
    public final void stop(AccessibilityManager accessibilityManager) {
        accessibilityManager.removeAccessibilityStateChangeListener(this);
        TouchExplorationListener touch = this.touchExplorationListener;
        if (touch != null) {
            accessibilityManager.removeTouchExplorationStateChangeListener(touch);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            ServicesStateListener servicesListener = this.servicesListener;
            if (servicesListener != null) {
                accessibilityManager.removeAccessibilityServicesStateChangeListener(servicesListener);
            }
        }
    }

    public static boolean hasSwitchAccess(AccessibilityManager accessibilityManager) {
        // Scans the enabled services for feedback type 16 and returns at the first whose settings
        // activity name contains SwitchAccess, such as one ending in SwitchAccessSettings.
        // Services with no settings activity are skipped, and an empty list gives false.
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(16);
        int size = enabledAccessibilityServiceList.size();
        for (int i = 0; i < size; i++) {
            String settingsActivityName = enabledAccessibilityServiceList.get(i).getSettingsActivityName();
            if (settingsActivityName != null && CharUtil.contains(settingsActivityName, "SwitchAccess", true)) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasVoiceAccess(AccessibilityManager accessibilityManager) {
        // Same scan as hasSwitchAccess, looking for VoiceAccess instead.
        List<AccessibilityServiceInfo> enabledAccessibilityServiceList = accessibilityManager.getEnabledAccessibilityServiceList(16);
        int size = enabledAccessibilityServiceList.size();
        for (int i = 0; i < size; i++) {
            String settingsActivityName = enabledAccessibilityServiceList.get(i).getSettingsActivityName();
            if (settingsActivityName != null && CharUtil.contains(settingsActivityName, "VoiceAccess", true)) {
                return true;
            }
        }
        return false;
    }
}
