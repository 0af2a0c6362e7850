/*
 * Routes media-session events to the app coordinator obtained from the service's application
 * context. Media buttons are first offered to key capture, which records the key code. Otherwise
 * they drive PTT: held with fast-forward and released with rewind in Abbree mode, or toggled by a
 * configured key or the play/pause keys when Bluetooth use is enabled. Skip next and previous
 * cycle talk groups by one step, and stop disconnects. The service's abbreePressed flag is shared
 * state that keeps repeated presses from re-sending the same PTT state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Parcelable;
import android.view.KeyEvent;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.audio.AudioForegroundService;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class MediaSessionCallback extends MediaSession.Callback {
    public final AudioForegroundService service;

    public MediaSessionCallback(AudioForegroundService service) {
        super();
        this.service = service;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonIntent) {
        KeyEvent event;

        // From API level TIRAMISU on, the typed getParcelableExtra is used; older versions read an
        // untyped extra and accept it only if it is a KeyEvent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            event = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class);
        } else {
            Parcelable intentParcel = mediaButtonIntent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            if (intentParcel instanceof KeyEvent) {
                event = (KeyEvent) intentParcel;
            } else {
                event = null;
            }
        }

        // Without a key event the default handling decides.
        if (event == null) {
            return super.onMediaButtonEvent(mediaButtonIntent);
        } else {
            // Only key-down events are acted on; every other action on a present key event is
            // reported as handled without effect.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int initFlag = App.NO_FLAGS;
                Context applicationContext = service.getApplicationContext();
                AppCoordinator coordinator = AppContainers.coordinator(applicationContext);
                MutableStateFlow captureActive = coordinator.keyCaptureActive;
                AppSettings appSettings = coordinator.settings;

                // Capture mode: store the key code, end the capture and consume the event.
                if ((Boolean) captureActive.getValue()) {
                    MutableStateFlow capturedKeyCode = coordinator.capturedKeyCode;
                    capturedKeyCode.setValue(event.getKeyCode());
                    captureActive.setValue(Boolean.FALSE);

                    KeyEvent.keyCodeToString(event.getKeyCode());

                    return true;
                }

                // While armed and not transmitting, keys are consumed here, except rewind in Abbree mode.
                if (!EdgeDetector.INSTANCE.isArmed() || (Boolean) coordinator.audioController.transmitState.transmitting.getValue()
                        || (Boolean) appSettings.abbreeMode.getValue() && event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {
                    // In Abbree mode fast-forward sets PTT active and rewind clears it, each only
                    // when abbreePressed differs, so repeats do nothing; other keys fall through.
                    if ((Boolean) appSettings.abbreeMode.getValue()) {
                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_MEDIA_REWIND:
                                if (service.abbreePressed) {
                                    service.abbreePressed = false;
                                    coordinator.setPttActive(false);
                                }
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                                if (!service.abbreePressed) {
                                    service.abbreePressed = true;
                                    coordinator.setPttActive(true);
                                }
                                return true;
                        }
                    }

                    // With Bluetooth use off, keys that reach this point go to the default
                    // handling.
                    if (!(Boolean) appSettings.useBluetooth.getValue()) {
                        return super.onMediaButtonEvent(mediaButtonIntent);
                    }

                    // The trigger key code is read from the pingInterval setting; 0 means none is
                    // configured.
                    int triggerKey = ((Number) appSettings.pingInterval.getValue()).intValue();

                    if (triggerKey == 0) {
                        // No key set. Use the playback actions instead.

                        switch (event.getKeyCode()) {
                            // Headset hook and the play, pause and play/pause keys toggle PTT; any
                            // other key goes to the default handling.
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                break;
                            default:
                                return super.onMediaButtonEvent(mediaButtonIntent);
                        }
                    } else {
                        // Only trigger on the specific custom key

                        if (event.getKeyCode() != triggerKey) {
                            return super.onMediaButtonEvent(mediaButtonIntent);
                        }
                    }

                    coordinator.togglePtt();
                    return true;
                }
            }

            // Reached for non-down actions and for keys consumed while the condition above is
            // false.
            return true;
        }
    }

    @Override
    public final void onSkipToNext() {
        int initFlag = App.NO_FLAGS;
        Context applicationContext = service.getApplicationContext();
        AppCoordinator coordinator = AppContainers.coordinator(applicationContext);

        // Cycles one talk group forward; onSkipToPrevious passes -1 to go back.
        coordinator.talkGroupManager.cycleGroup(1);
    }

    @Override
    public final void onSkipToPrevious() {
        int initFlag = App.NO_FLAGS;
        Context applicationContext = service.getApplicationContext();
        AppCoordinator coordinator = AppContainers.coordinator(applicationContext);

        coordinator.talkGroupManager.cycleGroup(-1);
    }

    @Override
    public final void onStop() {
        int initFlag = App.NO_FLAGS;
        Context applicationContext = service.getApplicationContext();
        AppCoordinator coordinator = AppContainers.coordinator(applicationContext);

        ReflectorClient.disconnectLocked(coordinator.connectionManager, false, 2);
    }
}
