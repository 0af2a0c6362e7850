package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * The main screen's view model, built by MainActivity.onCreate from the container's parts: the
 * screens (MainScreenContent, MainScaffold, the help dialogs, the settings sections) and the
 * activity's key handling read the settings, reflector client, talk-group manager and live feed
 * through it; setPtt is the on-screen PTT button's action (AppCoordinator.setPtt).
 */
public final class ConnectionController {
    public final AppSettings settings;
    public final ReflectorClient connectionManager;
    public final PttDispatcher talkGroupManager;
    public final AudioController audioController;
    public final FeedClient statusMonitor;
    public final LocationProvider locationProvider;
    public final Function1 setPtt;

    public ConnectionController(AppSettings settings, ReflectorClient connectionManager, PttDispatcher talkGroupManager,
            AudioController audioController, FeedClient statusMonitor, LocationProvider locationProvider, Function1 setPtt) {
        this.settings = settings;
        this.connectionManager = connectionManager;
        this.talkGroupManager = talkGroupManager;
        this.audioController = audioController;
        this.statusMonitor = statusMonitor;
        this.locationProvider = locationProvider;
        this.setPtt = setPtt;
    }
}
