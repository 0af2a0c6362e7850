package unnamed;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public final class LocationProvider {

    public static volatile LocationProvider instance;

    public static final LocationProviderCompanion Companion = new LocationProviderCompanion();

    /**
     * The single shared encoder; formatCoordinates on it turns a latitude and longitude pair into
     * display text.
     */
    public static final ByteEncoder encoder = new ByteEncoder((byte) 10);

    public boolean ipLookupStarted;
    public LocationProviderHandle handle;
    public final Context context;
    public final MutableSetting locationState;
    public final ReadOnlyState location;
    public final MutableSetting cityState;
    public final ReadOnlyState city;
    public final MutableSetting coordinateTextState;
    public final ReadOnlyState coordinateText;
    public final LazyValue lazyValue;
    public final CoroutineScope2 scope;
    public final HttpClient httpClient;

    public LocationProvider(Context context) {
        this.context = context;
        MutableSetting a2 = StateFactory.create(null);
        this.locationState = a2;
        this.location = FlowUtils.asReadOnly(a2);
        MutableSetting a3 = StateFactory.create("");
        this.cityState = a3;
        this.city = FlowUtils.asReadOnly(a3);
        MutableSetting a4 = StateFactory.create("");
        this.coordinateTextState = a4;
        this.coordinateText = FlowUtils.asReadOnly(a4);
        // Deferred value created through LocationProviderLambda; it is built only when first asked
        // for.
        this.lazyValue = new LazyValue(new LocationProviderLambda(this, (byte) 0));
        ParentJob job = ContextUtils.newJob();
        DispatcherImpl defaultDispatcher = DispatcherHolder.defaultDispatcher;
        // Location work runs on the worker dispatcher under its own parent job, so it is not tied
        // to any caller's lifetime.
        this.scope = CoroutineBuilders.scopeOf(CoroutineContexts.combine(job, WorkerDispatcher.instance));
        HttpClientBuilder builder = new HttpClientBuilder();
        // HTTP calls run on a dedicated named thread pool, which keeps location lookups off the
        // shared executors.
        ThreadPoolExecutor _executorService = ConstantTime.newExecutor("svx-loc-okhttp");
        RequestDispatcher dispatcher = new RequestDispatcher();
        dispatcher.executorService = _executorService;
        builder.dispatcher = dispatcher;
        this.httpClient = new HttpClient(builder);

        AppSettings prefs = AppSettings.instance;
        if (prefs == null) {
            // The settings singleton must be initialised before this class is constructed;
            // stateError fails here, and the throw only ends the method.
            Failures.stateError("SettingsManager not initialized — call init() in Application.onCreate()");
            throw null;
        }
        Double lat = StringParsing.toDoubleOrNull((String) prefs.lastCallId.getValue());
        Double lon = StringParsing.toDoubleOrNull((String) prefs.pushToken.getValue());
        if (lat != null && lon != null) {
            // A stored 0,0 pair counts as "never saved", so no seed location is published from it.
            if (lat.doubleValue() == 0.0 && lon.doubleValue() == 0.0) return;
            Location location = new Location("seed");
            location.setLatitude(lat);
            location.setLongitude(lon);
            this.locationState.updateState(null, location);
            CharSequence text = (CharSequence) prefs.coordinateText.getValue();
            MutableSetting setting = this.coordinateTextState;
            // Older saves may have stored coordinates without their text form, so the text is
            // rebuilt from the numbers.
            if (text.length() == 0) {
                text = ByteEncoder.formatCoordinates(lat.doubleValue(), lon.doubleValue());
            }
            setting.updateState(null, text);
            this.cityState.setValue(prefs.proxyUser.getValue());
        }
    }

    /** Looks up an approximate location by IP address once, while no location is known yet. */
    public final Unit fetchIpLocation() {
        // The flag is set before the request starts, so a failed or empty response is never
        // retried for the life of this object.
        if (!this.ipLookupStarted) {
            if (this.locationState.getValue() == null) {
                this.ipLookupStarted = true;
                try {
                    RequestBuilder request = new RequestBuilder((byte) 5);
                    request.url("https://ipwho.is/?fields=success,city,latitude,longitude");
                    // A synchronous call that blocks the caller, so this must not run on the main
                    // thread.
                    HttpResponse response = new HttpCall(this.httpClient, request.build(), false).execute();
                    try {
                        if (response.code >= 200 && response.code < 300) {
                            ResponseBodyData body = response.body;
                            if (body != null) {
                                JSONObject obj = new JSONObject(body.string());
                                if (obj.optBoolean("success", false)) {
                                    double lat = obj.optDouble("latitude");
                                    double lon = obj.optDouble("longitude");
                                    // Drops a missing coordinate (NaN from optDouble) and also the
                                    // 0,0 pair, matching the rule used for saved settings.
                                    if (!Double.isNaN(lat) && !Double.isNaN(lon) && (lat != 0.0 || lon != 0.0)) {
                                        String city = obj.optString("city", "");
                                        Location location = new Location("ipwho");
                                        location.setLatitude(lat);
                                        location.setLongitude(lon);
                                        MutableSetting setting = this.locationState;
                                        setting.updateState(null, location);
                                        MutableSetting setting2 = this.cityState;
                                        setting2.updateState(null, city);
                                        MutableSetting setting3 = this.coordinateTextState;
                                        String text = ByteEncoder.formatCoordinates(lat, lon);
                                        setting3.updateState(null, text);
                                        saveToSettings(lat, lon);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // Closes the response while keeping the original throwable as the primary
                        // error, then rethrows it.
                        TextUtils2.closeFinally(response, th);
                        throw th;
                    }
                    response.close();
                } catch (Exception e) {
                    // Every network or JSON failure is swallowed, so the result always stays Unit.
                    e.getMessage();
                }
            }
        }
        return Unit.INSTANCE;
    }

    /** Publishes a new location, stores it in the settings and hands it to a background task. */
    public final void updateLocation(Location location) {
        MutableSetting setting = this.locationState;
        setting.updateState(null, location);
        String text = ByteEncoder.formatCoordinates(location.getLatitude(), location.getLongitude());
        MutableSetting setting2 = this.coordinateTextState;
        setting2.updateState(null, text);
        saveToSettings(location.getLatitude(), location.getLongitude());
        // The background task is started only after state and settings have been updated, so it
        // works from the stored values.
        TaskSuspendLambda coroutine = new TaskSuspendLambda(this, location, null, (byte) 8);
        CoroutineBuilders.launch(this.scope, null, null, coroutine, 3);
    }

    /**
     * Stores valid, non-zero coordinates and their text form in the settings,
     * plus the city when one is known.
     */
    public final void saveToSettings(double lat, double lon) {
        if (Double.isNaN(lat) || Double.isNaN(lon)) return;
        // Zero for both values means "unknown" here and is never written; this keeps the check
        // made on startup consistent.
        if (lat == 0.0 && lon == 0.0) return;
        AppSettings prefs = AppSettings.instance;
        if (prefs == null) {
            Failures.stateError("SettingsManager not initialized — call init() in Application.onCreate()");
            return;
        }

        prefs.lastCallId.setValue(String.valueOf(lat));
        prefs.pushToken.setValue(String.valueOf(lon));

        MutableSetting setting = prefs.coordinateText;
        String text = ByteEncoder.formatCoordinates(lat, lon);
        setting.updateState(null, text);

        String city = (String) this.cityState.getValue();
        // An empty city is not written, so a city saved earlier is kept when the lookup returns
        // none.
        if (city.length() > 0) {
            MutableSetting setting2 = prefs.proxyUser;
            setting2.updateState(null, city);
        }
    }
}
