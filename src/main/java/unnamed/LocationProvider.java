/*
 * Holds the last known location, its coordinate text and a city name, each as a read-only
 * StateFlow backed by a mutable flow. The constructor seeds them from coordinates, text and city
 * saved in AppSettings. fetchIpLocation runs a one-time blocking HTTP lookup by IP while no
 * location is known. updateLocation publishes a new fix and launches a city lookup on the
 * provider's coroutine scope. Both paths persist through saveToSettings.
 */
package unnamed;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.ThreadPoolExecutor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.ParentJob;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

import org.json.JSONObject;

public final class LocationProvider {

    /**
     * Volatile, so a write from one thread is seen by reads on other threads.
     */
    public static volatile LocationProvider instance;

    public static final LocationProviderCompanion Companion = new LocationProviderCompanion();

    public static final ByteEncoder encoder = new ByteEncoder((byte) 10);

    /**
     * Set before the request is sent, so each instance tries the lookup at most once, even when it
     * fails.
     */
    public boolean ipLookupStarted;
    public LastLocationCallback handle;
    public final Context context;
    public final MutableStateFlow locationState;
    public final StateFlow location;
    public final MutableStateFlow cityState;
    public final StateFlow city;
    public final MutableStateFlow coordinateTextState;
    public final StateFlow coordinateText;
    /**
     * Built on first access by LocationProviderLambda variant 0.
     */
    public final Lazy lazyValue;
    /**
     * Coroutines launched here run on WorkerDispatcher under a job created for this provider.
     */
    public final CoroutineScope scope;
    public final OkHttpClient httpClient;

    public LocationProvider(Context context) {
        this.context = context;
        MutableStateFlow a2 = StateFlowKt.MutableStateFlow(null);
        this.locationState = a2;
        this.location = FlowUtils.asReadOnly(a2);
        MutableStateFlow a3 = StateFlowKt.MutableStateFlow("");
        this.cityState = a3;
        this.city = FlowUtils.asReadOnly(a3);
        MutableStateFlow a4 = StateFlowKt.MutableStateFlow("");
        this.coordinateTextState = a4;
        this.coordinateText = FlowUtils.asReadOnly(a4);
        this.lazyValue = LazyKt.lazy(new LocationProviderLambda(this, (byte) 0));
        ParentJob job = ContextUtils.newJob();
        CoroutineDispatcher defaultDispatcher = DispatcherHolder.defaultDispatcher;
        this.scope = CoroutineBuilders.scopeOf(CoroutineContexts.combine(job, WorkerDispatcher.instance));
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The HTTP client gets its own executor-backed dispatcher instead of the default one.
        ThreadPoolExecutor _executorService = ConstantTime.newExecutor("svx-loc-okhttp");
        Dispatcher dispatcher = new Dispatcher(_executorService);
        builder.dispatcher(dispatcher);
        this.httpClient = builder.build();

        AppSettings prefs = AppSettings.instance;
        // AppSettings must be initialized before this provider is built; otherwise construction
        // ends with an error.
        if (prefs == null) {
            Failures.stateError("SettingsManager not initialized — call init() in Application.onCreate()");
            throw null;
        }
        // Saved coordinates are strings in lastCallId (latitude) and pushToken (longitude). A
        // missing or unparsable value skips seeding and leaves every flow at its initial value.
        Double lat = StringParsing.toDoubleOrNull((String) prefs.lastCallId.getValue());
        Double lon = StringParsing.toDoubleOrNull((String) prefs.pushToken.getValue());
        if (lat != null && lon != null) {
            // 0,0 counts as no saved location, matching saveToSettings, which never writes it.
            if (lat.doubleValue() == 0.0 && lon.doubleValue() == 0.0) return;
            // Seeded fixes use the provider name "seed", and IP lookups use "ipwho", so the source
            // of a location can be told apart.
            Location location = new Location("seed");
            location.setLatitude(lat);
            location.setLongitude(lon);
            this.locationState.setValue(location);
            CharSequence text = (CharSequence) prefs.coordinateText.getValue();
            MutableStateFlow setting = this.coordinateTextState;
            // Falls back to formatting the coordinates when no text was saved.
            if (text.length() == 0) {
                text = ByteEncoder.formatCoordinates(lat.doubleValue(), lon.doubleValue());
            }
            setting.setValue(text);
            // The saved city comes from the proxyUser setting.
            this.cityState.setValue(prefs.proxyUser.getValue());
        }
    }

    /** Looks up an approximate location by IP address once, while no location is known yet. */
    public final Unit fetchIpLocation() {
        if (!this.ipLookupStarted) {
            if (this.locationState.getValue() == null) {
                this.ipLookupStarted = true;
                try {
                    Request.Builder request = new Request.Builder();
                    // The base URL can be overridden with the svxconnect.iplocation.base system
                    // property. The query asks only for the fields read below.
                    request.url(System.getProperty("svxconnect.iplocation.base", "https://ipwho.is") + "/?fields=success,city,latitude,longitude");
                    // Runs synchronously and blocks the caller until the response arrives.
                    Response response = new RealCall(this.httpClient, request.build(), false).execute();
                    try {
                        // Only 2xx responses whose JSON has success set to true are used.
                        if (response.code() >= 200 && response.code() < 300) {
                            ResponseBody body = response.body();
                            if (body != null) {
                                JSONObject obj = new JSONObject(body.string());
                                if (obj.optBoolean("success", false)) {
                                    double lat = obj.optDouble("latitude");
                                    double lon = obj.optDouble("longitude");
                                    // optDouble yields NaN for a missing field, so missing
                                    // coordinates are rejected, and so is 0,0.
                                    if (!Double.isNaN(lat) && !Double.isNaN(lon) && (lat != 0.0 || lon != 0.0)) {
                                        String city = obj.optString("city", "");
                                        Location location = new Location("ipwho");
                                        location.setLatitude(lat);
                                        location.setLongitude(lon);
                                        MutableStateFlow setting = this.locationState;
                                        setting.setValue(location);
                                        MutableStateFlow setting2 = this.cityState;
                                        // cityState is set before saveToSettings runs, so that
                                        // call also saves the city.
                                        setting2.setValue(city);
                                        MutableStateFlow setting3 = this.coordinateTextState;
                                        String text = ByteEncoder.formatCoordinates(lat, lon);
                                        setting3.setValue(text);
                                        saveToSettings(lat, lon);
                                    }
                                }
                            }
                        }
                    } catch (Throwable th) {
                        // If reading the response fails, the response is closed and the error is
                        // rethrown to the outer catch.
                        TextUtils2.closeFinally(response, th);
                        throw th;
                    }
                    response.close();
                } catch (Exception e) {
                    // Any failure is swallowed. ipLookupStarted stays true, so no retry follows.
                    e.getMessage();
                }
            }
        }
        return Unit.INSTANCE;
    }

    /** Publishes a new location, stores it in the settings and hands it to a background task. */
    public final void updateLocation(Location location) {
        MutableStateFlow setting = this.locationState;
        setting.setValue(location);
        String text = ByteEncoder.formatCoordinates(location.getLatitude(), location.getLongitude());
        MutableStateFlow setting2 = this.coordinateTextState;
        setting2.setValue(text);
        // Saves the coordinates together with whatever city is still held. The new city is looked
        // up by the coroutine launched next.
        saveToSettings(location.getLatitude(), location.getLongitude());
        LocationCityLookup coroutine = new LocationCityLookup(this, location);
        CoroutineBuilders.launch(this.scope, null, null, coroutine, 3);
    }

    /**
     * Stores valid, non-zero coordinates and their text form in the settings,
     * plus the city when one is known.
     */
    public final void saveToSettings(double lat, double lon) {
        // NaN or 0,0 coordinates are never stored, which keeps the constructor's seeding check in
        // step.
        if (Double.isNaN(lat) || Double.isNaN(lon)) return;
        if (lat == 0.0 && lon == 0.0) return;
        AppSettings prefs = AppSettings.instance;
        if (prefs == null) {
            // Without settings nothing is written, and the flows keep their values.
            Failures.stateError("SettingsManager not initialized — call init() in Application.onCreate()");
            return;
        }

        prefs.lastCallId.setValue(String.valueOf(lat));
        prefs.pushToken.setValue(String.valueOf(lon));

        MutableStateFlow setting = prefs.coordinateText;
        String text = ByteEncoder.formatCoordinates(lat, lon);
        setting.setValue(text);

        String city = (String) this.cityState.getValue();
        // An empty city leaves the previously saved city in place.
        if (city.length() > 0) {
            MutableStateFlow setting2 = prefs.proxyUser;
            setting2.setValue(city);
        }
    }
}
