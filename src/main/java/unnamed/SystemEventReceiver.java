/*
 * One BroadcastReceiver whose mode decides both the type target is cast to and which broadcasts it
 * handles. Mode 0 drives an AudioForegroundService from Bluetooth connection, adapter and SCO
 * audio events; mode 1 feeds a BatteryTracker whose kind selects power, battery-level or storage
 * broadcasts, each mapped to a true or false report; any other mode forwards media mount and
 * unmount events to a MediaStateListener. A target of the wrong type for its mode fails with
 * ClassCastException on the first broadcast. Unlisted or null actions cause no call on the target
 * beyond logging.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.Logger;

import com.telririx.svxconnect.audio.AudioForegroundService;

import java.util.concurrent.ExecutorService;

public final class SystemEventReceiver extends BroadcastReceiver {
    public final byte mode;
    public final Object target;

    public SystemEventReceiver(final Object target, final byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        switch (this.mode) {
            case 0: {
                final AudioForegroundService audioForegroundService = (AudioForegroundService) this.target;
                final String action = intent.getAction();
                if (action != null) {
                    // Actions are matched first by String.hashCode and then confirmed with equals,
                    // so a different action sharing a hash falls out with a plain return.
                    switch (action.hashCode()) {
                        // The A2DP and headset connection-state actions break out of the switch to
                        // the shared check after it; every other case returns inside the switch.
                        case 1244161670:
                            if (!action.equals("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")) {
                                return;
                            }
                            break;
                        case 1821585647:
                            // An ACL disconnect releases the device only when isHeldHeadset
                            // accepts the intent.
                            if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED") && audioForegroundService.isHeldHeadset(intent)) {
                                audioForegroundService.releaseAbbreeOnDisconnect();
                                return;
                            }
                            return;
                        case -1692127708:
                            if (!action.equals("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")) {
                                return;
                            }
                            // State 1 is AudioManager.SCO_AUDIO_STATE_CONNECTED, which launches a
                            // ServiceActionBlock with mode 2 in IoExecutors.scope; 0 is
                            // SCO_AUDIO_STATE_DISCONNECTED. Any other value, including -1 for a
                            // missing extra, does nothing.
                            switch (intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1)) {
                                case 1: {
                                    final ExecutorService executor = IoExecutors.executor;
                                    CoroutineBuilders.launch(IoExecutors.scope, null, null, new ServiceActionBlock(audioForegroundService, null, (byte) 2), 3);
                                    return;
                                }
                                case 0:
                                    audioForegroundService.onAbbreeScoDropped();
                                    return;
                                default:
                                    return;
                            }
                        case -1530327060:
                            if (!action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                                return;
                            }
                            // States 10 and 13 are BluetoothAdapter.STATE_OFF and
                            // STATE_TURNING_OFF; the Integer.MIN_VALUE default keeps a missing
                            // extra from matching either.
                            switch (intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) {
                                case 10:
                                case 13:
                                    audioForegroundService.releaseAbbreeOnDisconnect();
                                    return;
                                default:
                                    return;
                            }
                        case 545516589:
                            if (!action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                                return;
                            }
                            break;
                        default:
                            return;
                    }
                    // Profile state 0 is BluetoothProfile.STATE_DISCONNECTED; a missing extra also
                    // reads as 0, so it counts as a disconnect when isHeldHeadset accepts the
                    // intent.
                    if (intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0) == 0 && audioForegroundService.isHeldHeadset(intent)) {
                        audioForegroundService.releaseAbbreeOnDisconnect();
                    }
                    return;
                }
                return;
            }
            case 1: {
                final BatteryTracker batteryTracker = (BatteryTracker)this.target;
                // kind picks one of three broadcast sets for the same tracker; each logs the
                // action under its own tag before mapping it.
                switch (batteryTracker.kind) {
                    case 0: {
                        final String action = intent.getAction();
                        if (action == null) {
                            break;
                        }
                        Logger.get().debug(BatteryTrackerConstants.TAG, "Received ".concat(action));
                        // Power disconnected and discharging both report false, while charging and
                        // power connected both report true.
                        switch (action) {
                            case "android.intent.action.ACTION_POWER_DISCONNECTED":
                                batteryTracker.report(false);
                                break;
                            case "android.os.action.DISCHARGING":
                                batteryTracker.report(false);
                                break;
                            case "android.os.action.CHARGING":
                                batteryTracker.report(true);
                                break;
                            case "android.intent.action.ACTION_POWER_CONNECTED":
                                batteryTracker.report(true);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 1: {
                        if (intent.getAction() == null) {
                            break;
                        }
                        // Battery low reports false and battery okay reports true; other actions
                        // are only logged.
                        Logger.get().debug(BatteryLevelConstants.TAG, "Received " + intent.getAction());
                        final String action2 = intent.getAction();
                        if (action2 != null) {
                            switch (action2.hashCode()) {
                                case 490310653:
                                    if (action2.equals("android.intent.action.BATTERY_LOW")) {
                                        batteryTracker.report(false);
                                    }
                                    break;
                                case -1980154005:
                                    if (action2.equals("android.intent.action.BATTERY_OKAY")) {
                                        batteryTracker.report(true);
                                    }
                                    break;
                            }
                        }
                        break;
                    }
                    // Any other kind handles storage broadcasts: storage low reports false and
                    // storage ok reports true.
                    default: {
                        if (intent.getAction() == null) {
                            break;
                        }
                        Logger.get().debug(StorageConstants.TAG, "Received " + intent.getAction());
                        final String action3 = intent.getAction();
                        if (action3 != null) {
                            switch (action3.hashCode()) {
                                case -1181163412:
                                    if (action3.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                                        batteryTracker.report(false);
                                    }
                                    break;
                                case -730838620:
                                    if (action3.equals("android.intent.action.DEVICE_STORAGE_OK")) {
                                        batteryTracker.report(true);
                                    }
                                    break;
                            }
                        }
                        break;
                    }
                }
                return;
            }
            default: {
                final MediaStateListener mediaStateListener = (MediaStateListener)this.target;
                final String action4 = intent.getAction();
                // Constant-first equals lets a null action match neither branch, so nothing is
                // called.
                if ("android.intent.action.MEDIA_MOUNTED".equals(action4)) {
                    mediaStateListener.onMounted();
                }
                else if ("android.intent.action.MEDIA_UNMOUNTED".equals(action4)) {
                    mediaStateListener.onUnmounted();
                }
                return;
            }
        }
    }
}
