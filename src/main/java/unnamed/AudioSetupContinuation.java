/*
 * Coroutine body that prepares an AudioController's AudioManager: it leaves communication mode,
 * resets routing through AudioManagerHelper, refreshes the device list, then registers a device
 * callback and, on API 31 and later, a communication-device listener. Each platform call sits in
 * its own try/catch that discards the error, so a failing step does not stop the later ones.
 * invoke builds a fresh instance through create, runs invokeSuspend directly and returns Unit
 * whatever that returns. When largeText or showLeaderboard is on, a CommDeviceRefresher is
 * launched at the end on the controller's scope and dispatcher.
 */
package unnamed;

import android.media.AudioManager;
import android.os.Build;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AudioSetupContinuation
extends SuspendLambdaBase
implements Function2 {
    public final AudioController manager;

    public AudioSetupContinuation(AudioController audioController, Continuation continuation) {
        super(2, continuation);
        this.manager = audioController;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new AudioSetupContinuation(this.manager, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        AudioSetupContinuation continuation = (AudioSetupContinuation)create((CoroutineScope)object, (Continuation)object2);
        Unit unit = UnitValue.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        ResultChecks.throwOnFailure(object);
        AudioController controller = this.manager;
        AppSettings settings = controller.settings;
        AudioManager audioManager = controller.audioManager;
        // leave a lingering communication mode before setting up devices
        if (audioManager.getMode() == 3) {
            try {
                audioManager.setMode(0);
            }
            catch (Throwable throwable) {}
        }
        try {
            HashSet devices = AudioManagerHelper.knownDevices;
            AudioManagerHelper.reset(audioManager);
        }
        catch (Throwable throwable) {}
        // Refreshed after the mode and routing reset above, so the list reflects their result.
        controller.refreshDevices();
        AudioDeviceChangeCallback callback = new AudioDeviceChangeCallback(controller, (byte)0);
        try {
            // A null handler makes AudioManager deliver the device callbacks on the main looper.
            audioManager.registerAudioDeviceCallback(callback, null);
        }
        catch (Throwable throwable) {}
        // addOnCommunicationDeviceChangedListener exists only from API level 31, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= 31) {
            try {
                ExecutorService executor = IoExecutors.executor;
                executor.getClass();
                audioManager.addOnCommunicationDeviceChangedListener(executor, new CommunicationDeviceListener(controller));
            }
            catch (Throwable throwable) {}
        }
        if ((Boolean)settings.largeText.getValue() || (Boolean)settings.showLeaderboard.getValue()) {
            CoroutineBuilders.launch(controller.scope, controller.dispatcher, null, new CommDeviceRefresher(controller, null, (byte)0), 2);
        }
        return UnitValue.INSTANCE;
    }
}
