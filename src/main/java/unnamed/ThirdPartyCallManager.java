package unnamed;

import android.app.Application;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The Dream/Hytera third-party call manager (J7), as far as MainActivity's key handling reads it:
 * the handset's programmable keys that have a slot (AppSettings slotA/B/C) are routed to it. The
 * binder side (CallServiceBindCoroutine, CallListenerStub, HyteraStateCoroutine) and the slot
 * actions are not in the build, so AppCoordinator creates none yet (README).
 */
public final class ThirdPartyCallManager {
    public final Application app;
    /** True while a routed key is being handled; MainActivity then swallows further slot keys. */
    public volatile boolean keyActive;

    public ThirdPartyCallManager(Application app) {
        this.app = app;
    }

    public final AppCoordinator coordinator() {
        return AppContainers.of(app);
    }

    /** The key codes assigned to a slot (0 = none). */
    public final Set<Integer> enabledKeys() {
        AppSettings settings = coordinator().settings;
        Set<Integer> keys = new LinkedHashSet<>();
        for (Object code : new Object[]{settings.getSlotA().getValue(), settings.getSlotB().getValue(), settings.getSlotC().getValue()}) {
            if ((Integer) code != 0) keys.add((Integer) code);
        }
        return keys;
    }

    public final void handleKey(int keyCode) {
        throw new UnsupportedOperationException("the call manager's slot actions (J7) are not in the build");
    }
}
