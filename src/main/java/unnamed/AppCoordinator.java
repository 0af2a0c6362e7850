/*
 * Builds the app's long-lived parts in its constructor, wires them to each other, and launches
 * collectors on a background scope that keep the settings, the active profile, the connection
 * state and the widget in step. PTT goes through setPttActive: the reflector client must accept
 * transmit first, then the audio controller starts and streams frames back through the client as
 * UDP audio packets, and only then does pttActive turn true.
 */
package unnamed;

import android.app.Application;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.pocshare.PocCoordinator;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The app's container, created once by App.onCreate: it holds the shared parts (settings) and the
 * push-to-talk state that every PTT input drives: the reflector connection, talk-group manager,
 * audio controller, live-traffic status monitor and location provider.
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
    /** The reflector client (connect, talk groups on the wire, audio frames). */
    public final ReflectorClient connectionManager;
    /** The talk-group manager: selection, monitor list, scan, mute and lock. */
    public final PttDispatcher talkGroupManager;
    /** The live traffic feed (sessions and nodes the main screen and keys read). */
    public final FeedClient statusMonitor;
    /** The Dream/Hytera call manager (J7) on handsets that have one (startCallManager). */
    public ThirdPartyCallManager thirdPartyCallManager;
    /** The container's own work (settings watchers), alive as long as the app. */
    public final CoroutineScope scope = CoroutineBuilders.scopeOf(SupervisorKt.SupervisorJob(null).plus(BackgroundContext.INSTANCE));

    /** True while a PTT input (hardware key, broadcast, on-screen button) holds transmit. */
    public final MutableStateFlow<Boolean> pttActive = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    /**
     * Each part is built before anything that takes it. The scope is supervised, so one collector
     * that fails does not cancel the others.
     */
    public AppCoordinator(Application app) {
        this.app = app;
        // AppSettings.instance must be set before this runs; if it is null, the constructor throws
        // a NullPointerException with this message.
        this.settings = Objects.requireNonNull(AppSettings.instance, "AppSettings not initialized");
        this.audioController = new AudioController(app, settings);
        this.locationProvider = LocationProvider.instance;
        // The cast needs the Application to be App; any other subclass fails here with a
        // ClassCastException.
        this.profileManager = new ProfileManager((App) app);
        // Wraps profileManager, so it must come after it.
        this.profiles = new ProfileRepository(profileManager);
        this.connectionManager = new ReflectorClient((App) app);
        this.talkGroupManager = new PttDispatcher();
        // The talk-group manager pushes each selection and the monitor list to the reflector client.
        this.talkGroupManager.listener = this.connectionManager;
        this.statusMonitor = new FeedClient();
        // Background reconnect: the periodic work is scheduled while the setting is on, cancelled when off.
        CoroutineBuilders.launch(scope, null, null, (Function2) (s, c) ->
                settings.airplaneAlerts.collect(new AutoReconnectToggle((App) app, (byte) 0), (Continuation) c), 3);
        // The active profile into the settings; a switch to another profile disconnects and resets the talk group.
        CoroutineBuilders.launch(scope, null, null, (Function2) (s, c) ->
                profileManager.activeProfile.collect(new SettingsSyncCollector(new Ref.ObjectRef<String>(), this, (byte) 0), (Continuation) c), 3);
        // The settings-to-profile half is launched right after the profile-to-settings collector
        // above, so both directions run for the app's lifetime.
        startProfileWriteBack();
        // Received voice: the client hands each Opus frame to the player; the connection state sets
        // the player up (Connected) and tears it down (Disconnected).
        connectionManager.audioHandler = audioController::onAudioPacket;
        // Assigned here even though it is declared further down; a final field only needs its
        // single assignment inside the constructor.
        this.radioManager = new RadioManager(app);
        CoroutineBuilders.launch(scope, null, null, (Function2) (s, c) ->
                connectionManager.connectionStateFlow.collect(new SettingsSyncCollector((App) app, this, (byte) 1), (Continuation) c), 3);
        this.shareProfileService = new ShareProfileService(this, (App) app);
        // Needs shareProfileService from the line above.
        this.pocCoordinator = new PocCoordinator(app, shareProfileService);
        // Started before the connect gate below is installed. That lambda reads pocCoordinator and
        // the profile id each time it is called.
        pocCoordinator.start();
        // On a handset the POC pairing gates each connect: its message stops the connect and stands as the status.
        connectionManager.caBundleSource = () -> pocCoordinator.connectGate(connectionManager.profile().id);
        // Uses the Context constructor, which reads the running versionName from the package
        // manager.
        this.alertManager = new AlertManager(settings, app);
        this.pairingController = new PairingController(app);
        // The portal's daily map-info update runs while the app does (PortalSync starts it).
        PortalSync.instance.getValue();
    }

    /** The phone side of POC share: the Profiles tab's Share dialog and the share records. */
    public final PairingController pairingController;

    /** MainActivity's keys and on-screen PTT button call it so (ActionHandler "setPtt(Z)V"). */
    public final void setPtt(boolean active) {
        setPttActive(active);
    }

    /**
     * Starts or stops transmitting: the reflector client may refuse the start (not connected, UDP not
     * ready, just after a TG select); once it accepts, each microphone frame goes out as Opus over UDP.
     */
    public final void setPttActive(boolean active) {
        if (active) {
            connectionManager.startTransmit();
            // The client may refuse the start and leave transmitting false. Nothing else then
            // runs, and pttActive keeps its old value.
            if (!(Boolean) connectionManager.transmitting.getValue()) {
                return;
            }
            // Each microphone frame is sent as an Audio UDP packet. If the audio side can't start,
            // transmit is stopped at the client so it isn't left on without audio.
            if (!audioController.startTransmitting(frame -> {
                connectionManager.sendUdp(PacketType.Audio, frame);
                return Unit.INSTANCE;
            })) {
                connectionManager.stopTransmit();
                return;
            }
        } else {
            // The stop is unconditional and runs audio first, then the client; pttActive becomes
            // false even if nothing was transmitting.
            audioController.stopTransmitting();
            connectionManager.stopTransmit();
        }
        // Reached only after a full start or on any stop.
        pttActive.setValue(active);
    }

    /** Toggle-mode PTT: each press (key, media button) flips transmit on or off. */
    public final void togglePtt() {
        // Reads pttActive, so after a refused start (still false) the next press tries to start
        // again rather than stop.
        setPttActive(!pttActive.getValue());
    }

    /** When the reflector connection last came up (SettingsSyncCollector kind 1 stamps it). */
    public volatile long lastConnectedAt;

    /** Spoken announcements (talk group on a channel key, lock state). */
    public final RadioManager radioManager;

    /** While true, the next media button is stored in capturedKeyCode as the PTT key (MediaSessionCallback). */
    public final MutableStateFlow<Boolean> keyCaptureActive = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Starts at 0 before any key is captured.
     */
    public final MutableStateFlow<Integer> capturedKeyCode = StateFlowKt.MutableStateFlow(0);

    /** The POC share host: the profiles, connection and device settings as the pairing reads and changes them. */
    public final ShareProfileService shareProfileService;
    /** POC share on this handset: pairing with the phone, status and grace checks, settings from the phone. */
    public final PocCoordinator pocCoordinator;

    /** The widget's state repository while a widget is placed (SvxConnectWidgetReceiver stops and clears it). */
    public com.telririx.svxconnect.widget.WidgetStateRepository widgetState;

    /** Starts mirroring the app state into the placed widgets (the first widget was placed). */
    public final void startWidgetService() {
        // Built once, on the first call, with the container's scope. Later calls reuse it but call
        // start again.
        if (widgetState == null) widgetState = new com.telririx.svxconnect.widget.WidgetStateRepository(app, this, scope);
        widgetState.start();
    }

    /** Widget PTT_TOGGLE and volume keys: connect while disconnected, else disconnect. */
    public final void toggleConnection() {
        // Only Disconnected counts as off, so a press while Connecting or during any handshake
        // step disconnects.
        if (connectionManager.connectionState.getValue() == ConnectionState.Disconnected) connectionManager.maybeReconnect(true);
        else connectionManager.disconnect();
    }

    /** The id of the profile whose fields the settings hold (SettingsSyncCollector kind 0 writes it last). */
    public final MutableStateFlow<String> selectedProfileId = StateFlowKt.MutableStateFlow(null);

    /**
     * J7: on a handset whose Dream call manager service resolves (CallManagerDetector mode 3), the
     * call manager binds it while the settings allow (allowDreamCall, PTT key mode 3).
     */
    public final void startCallManager() {
        // Once the manager exists, later calls do nothing. If detection gives another value, each
        // call detects again.
        if (thirdPartyCallManager == null && CallManagerDetector.detectCallManager(app) == 3) {
            thirdPartyCallManager = new ThirdPartyCallManager(app);
            thirdPartyCallManager.start();
        }
    }

    /**
     * The settings the program changes, written back into the active profile (SuspendFlowCollector
     * labels 0-12 and 22-28, one collector each): the other half of SettingsSyncCollector kind 0.
     */
    public final void startProfileWriteBack() {
        for (int label = 0; label <= 28; label++) {
            // At 13 the counter jumps to 22, and the loop's own increment runs after this launch,
            // so 13 to 21 never get a collector: 20 collectors in all.
            if (label == 13) label = 22;
            CoroutineBuilders.launch(scope, null, null, new SuspendFlowCollector(this, null, (byte) label), 3);
        }
    }

    /** J21: the app-update check for the running version (the Settings tab's Check now and Download). */
    public final AlertManager alertManager;
}
