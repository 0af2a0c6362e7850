/*
 * Serves as the one-argument change handler for settings fields and switches, choosing by kind
 * which AppSettings state receives the new value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The Settings fields' and switches' change handlers (the first commit lacks this class): each kind
 * writes its setting: 2 host, 3 switchable talk groups, 4 button order (last heard first),
 * 5 monitored talk groups, 6 map radius (km, from the slider), 7 portal auto-update, 8 offline
 * nodes on the map, 9 talk-group info JSON, 10 callsign info JSON.
 */
public final class SettingUpdater implements Function1 {
    public final AppSettings settings;
    public final byte kind;

    public SettingUpdater(AppSettings settings, byte kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        AppSettings s = this.settings;
        // Each case casts value to the type its state holds, so a value of the wrong type throws
        // ClassCastException; any kind outside 2 to 9 falls to default and writes micDevice.
        switch (this.kind) {
            case 2: s.accountName.setValue((String) value); break;
            case 3: s.favoriteGroupsJson.setValue((String) value); break;
            case 4: s.tgButtonOrderLastHeard.setValue((Boolean) value); break;
            case 5: s.groupsJson.setValue((String) value); break;
            // The slider's float is rounded to the nearest whole number, so 2.5f gives 3 and 2.4f
            // gives 2.
            case 6: s.maxPacketSize.setValue(Math.round((Float) value)); break;
            case 7: s.keepAwake.setValue((Boolean) value); break;
            case 8: s.hideNotifications.setValue((Boolean) value); break;
            case 9: s.audioDevice.setValue((String) value); break;
            default: s.micDevice.setValue((String) value); break;
        }
        return Unit.INSTANCE;
    }
}
