package unnamed;

import android.app.Application;

import com.telririx.svxconnect.App;

import java.util.Objects;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The app's container, created once by App.onCreate: it holds the shared parts (settings) and the
 * push-to-talk state that every PTT input drives. The location provider, reflector connection,
 * talk-group manager, audio controller and status monitor join it as their classes come into the
 * build.
 */
public final class AppCoordinator {
    public final Application app;
    public final AppSettings settings;
    /** Microphone capture, Opus, playback and tones. */
    public final AudioController audioController;
    /** The shared location provider App.onCreate created (MainActivity hands it to its view-model). */
    public final LocationProvider locationProvider;
    /** The profiles and the active one (the reflector client, its cert sync and the reconnect worker read it). */
    public final ProfileManager profileManager;
    /** The same profiles as the reflector client reads them (profiles.manager). */
    public final ProfileRepository profiles;

    /** True while a PTT input (hardware key, broadcast, on-screen button) holds transmit. */
    public final MutableStateFlow<Boolean> pttActive = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public AppCoordinator(Application app) {
        this.app = app;
        this.settings = Objects.requireNonNull(AppSettings.instance, "AppSettings not initialized");
        this.audioController = new AudioController(app, settings);
        this.locationProvider = LocationProvider.instance;
        this.profileManager = new ProfileManager((App) app);
        this.profiles = new ProfileRepository(profileManager);
    }

    /** MainActivity's keys and on-screen PTT button call it so (ActionHandler "setPtt(Z)V"). */
    public final void setPtt(boolean active) {
        setPttActive(active);
    }

    public final void setPttActive(boolean active) {
        pttActive.setValue(active);
    }

    /** Toggle-mode PTT: each press (key, media button) flips transmit on or off. */
    public final void togglePtt() {
        setPttActive(!pttActive.getValue());
    }
}
