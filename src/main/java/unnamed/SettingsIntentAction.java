/*
 * Runs one settings-related action chosen by kind. Kinds 0 and 4 start an ActivityHelper when the
 * context is an Activity, 1 opens sound settings, 2 and 3 list audio input and output devices, and
 * 5 opens the overlay permission screen for this package; any other value opens battery
 * optimization settings. Kinds 2 and 3 return the device list, the rest return
 * UnitResult.INSTANCE.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telririx.svxconnect.App;

import java.util.Set;

public final class SettingsIntentAction implements BlockingAction {
    public final Context context;
    /**
     * Values 0 to 5 each have their own branch; any other byte, including a negative one, takes
     * the default branch.
     */
    public final byte kind;

    public SettingsIntentAction(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }
	@Override
    public final Object perform() {
        UnitResult unit = UnitResult.INSTANCE;
        final Context ctx = context;
        switch (kind) {
            case 0: {
                // A context that is not an Activity is skipped without error, and the unit result
                // is still returned.
                Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
                if (activity != null) {
                    int resultCode = App.NO_FLAGS;
                    ActivityHelper.from(ctx).start(activity);
                }
                return unit;
            }
            case 1: {
                // Every intent built here gets this same flag before it is started.
                Intent intent = new Intent("android.settings.SOUND_SETTINGS").addFlags(268435456);
                intent.getClass();
                try {
                    // startActivity throws when no activity handles the action; the general
                    // settings screen is then tried, and a second failure is swallowed.
                    ctx.startActivity(intent);
                } catch (Throwable error) {
                    // Fall back silently to the general settings screen
                    try {
                        ctx.startActivity(new Intent("android.settings.SETTINGS").addFlags(268435456));
                    } catch (Throwable ignored) {}
                }
                return unit;
            }
            case 2: {
                Set devices = AudioDeviceAddress.inputDeviceTypes;
                ctx.getClass();
                // Kind 2 passes the input device type set and kind 3 passes the output set, each
                // with its own numeric second argument.
                return AudioDeviceAddress.listDevices(ctx, 1, AudioDeviceAddress.inputDeviceTypes);
            }
            case 3: {
                Set devices = AudioDeviceAddress.inputDeviceTypes;
                ctx.getClass();
                return AudioDeviceAddress.listDevices(ctx, 2, AudioDeviceAddress.outputDeviceTypes);
            }
            case 4: {
                Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
                if (activity != null) {
                    int resultCode = App.NO_FLAGS;
                    ActivityHelper.from(ctx).start(activity);
                }
                return unit;
            }
            case 5: {
                try {
                    ctx.getClass();
                    String pkg = ctx.getPackageName();
                    // The package: URI points the overlay permission screen at this app's own
                    // entry; any failure is ignored and unit is returned.
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + pkg)).addFlags(268435456);
                    intent.getClass();
                    ctx.startActivity(intent);
                } catch (Throwable error) {
                    // Ignored
                }
                return unit;
            }
            default: {
                // Reached for every kind other than 0 to 5, with the same fallback to the general
                // settings screen as kind 1.
                Intent intent = new Intent("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS").addFlags(268435456);
                intent.getClass();
                try {
                    ctx.startActivity(intent);
                } catch (Throwable error) {
                    // Fall back silently to the general settings screen
                    try {
                        ctx.startActivity(new Intent("android.settings.SETTINGS").addFlags(268435456));
                    } catch (Throwable ignored) {}
                }
                return unit;
            }
        }
    }
}
