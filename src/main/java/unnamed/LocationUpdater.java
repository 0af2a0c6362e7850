/*
 * Groups static throw helpers with onActivityResult, which sets the app's location after a
 * permission request returns. onActivityResult reads the LocationProvider and AppSettings
 * singletons and prefers a manually entered coordinate pair. Otherwise it asks the fused location
 * client for the last location and starts periodic updates once. Several helpers rethrow checked
 * exceptions through sneakyThrow, so their callers need no throws clause. isEnabled always returns
 * false, and map returns its input unchanged.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.WorkSource;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.EOFException;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.OutputLengthException;
import org.bouncycastle.operator.OperatorStreamException;

public final class LocationUpdater
implements FloatMapping,
ActivityResultCallback,
BooleanProvider {
    /** An enum value that no branch matches (Kotlin's exhaustive when). */
    public static void throwUnknown() {
        throw new kotlin.NoWhenBranchMatchedException();
    }

    public static void throwFailure() {
        throw new FailureException();
    }

    /**
     * The message is message, first, value and second joined with no separators; for example first
     * 1, second 5, value "-" and message "bad " give "bad 1-5".
     */
    public static void throwIllegalArgumentRange(int first, int second, Object value, String message) {
        String text = new StringBuilder(message).append(first).append(value).append(second).toString();
        throw new IllegalArgumentException(text.toString());
    }

    public static void throwNullSubfield(int index, Object value) {
        String text = "Source subfield " + index + " is present but null: " + value;
        throw new IllegalStateException(text);
    }

    /**
     * Throws an IOException with the code appended to the message; the catch hands it to
     * sneakyThrow, so it leaves the method without a throws clause.
     */
    public static void throwIOExceptionWithCode(int code, String message) {
        try {
            String text = new StringBuilder(message).append(code).toString();
            throw new IOException(text);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Joins the string forms of both values with no separator; a null value becomes "null".
     */
    public static void throwIllegalArgumentPair(Object first, Object second) {
        String text = "" + first + second;
        throw new IllegalArgumentException(text);
    }

    public static void throwIOExceptionUnchecked(Object value, String message) {
        try {
            throw new IOException(new StringBuilder(message).append(value).toString());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Unlike the sneakyThrow helpers, this one declares OperatorStreamException and keeps the
     * given cause.
     */
    public static void throwOperatorStreamException(Object value, Throwable cause) throws OperatorStreamException {
        String text = "exception in content signer: " + value;
        throw new OperatorStreamException(text, cause);
    }

    public static void throwInvalidParameter(String message) {
        throw new InvalidParameterException(message);
    }

    /**
     * Wraps any throwable, checked or not, as the cause of a RuntimeException.
     */
    public static void throwRuntime(Throwable cause) {
        throw new RuntimeException(cause);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    /**
     * Declares IOException, so callers must handle it, unlike throwIOExceptionUnchecked.
     */
    public static void throwIOException(Object value, String message) throws IOException {
        String text = new StringBuilder(message).append(value).toString();
        throw new IOException(text);
    }

    public static void throwOutputLength(String message) {
        throw new OutputLengthException(message);
    }

    public static void throwUnsupportedOperation() {
        throw new UnsupportedOperationException();
    }

    /**
     * The message ends with a period after the value.
     */
    public static void throwInvalidKeySpec(Object value, String message) throws InvalidKeySpecException {
        throw new InvalidKeySpecException(new StringBuilder(message).append(value).append((Object) ".").toString());
    }

    public static void throwIOExceptionMessage(String message) {
        try {
            throw new IOException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwInvalidAlgorithmParameter(Object value, String message) throws InvalidAlgorithmParameterException {
        throw new InvalidAlgorithmParameterException(new StringBuilder(message).append(value).toString());
    }

    /**
     * InvalidCipherTextException is a checked Bouncy Castle exception, routed here through
     * sneakyThrow.
     */
    public static void throwInvalidCipherText(String message) {
        try {
            throw new InvalidCipherTextException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    /**
     * EOFException is an IOException, and it also leaves the method undeclared via sneakyThrow.
     */
    public static void throwEOF(String message) {
        try {
            throw new EOFException(message);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwArithmetic(String message) {
        throw new ArithmeticException(message);
    }

    /**
     * Reports disabled unconditionally and reads no state.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(Object object) {
        // The result map is only null-checked and its entries are never read, so the flow below
        // runs whatever was granted.
        Map map = (Map)object;
        int flags = 0;
        map.getClass();
        LocationProvider locationProvider = LocationProvider.instance;
        // Each missing singleton is reported through ErrorReporter and ends the call without
        // touching location.
        if (locationProvider == null) {
            ErrorReporter.report("LocationProvider not initialized");
            return;
        }
        AppSettings settings = AppSettings.instance;
        if (settings == null) {
            ErrorReporter.report("SettingsManager not initialized \u2014 call init() in Application.onCreate()");
            return;
        }
        // a valid manually entered position takes precedence over the device location
        if ((Boolean) settings.autoConnect.getValue()) {
            // Latitude is parsed from lastCallId and longitude from pushToken; an unparsable value
            // skips to the device path.
            Double latitudeValue = NumberParsing.toDoubleOrNull((String) settings.lastCallId.getValue());
            if (latitudeValue != null) {
                double latitude = latitudeValue;
                Double longitudeValue = NumberParsing.toDoubleOrNull((String) settings.pushToken.getValue());
                if (longitudeValue != null) {
                    double longitude = longitudeValue;
                    // Accepted only if the two are not both zero and lie within ±90 latitude and
                    // ±180 longitude, bounds included. For example, (48.2, 16.4) passes, while (0,
                    // 0) and (91, 0) fall through to the device path.
                    if ((latitude != 0.0 || longitude != 0.0) && !(latitude < -90.0)
                            && !(latitude > 90.0) && !(longitude < -180.0) && !(longitude > 180.0)) {
                        Objects.toString(settings.proxyUser.getValue());
                        Location location = new Location("manual");
                        location.setLatitude(latitude);
                        location.setLongitude(longitude);
                        MutableStateFlow locationState = locationProvider.locationState;
                        locationState.getClass();
                        locationState.setValue(location);
                        // proxyUser is copied into cityState as the city label.
                        locationProvider.cityState.setValue(settings.proxyUser.getValue());
                        MutableStateFlow coordsLabelState = locationProvider.coordinateTextState;
                        String label = ByteEncoder.formatCoordinates(latitude, longitude);
                        coordsLabelState.getClass();
                        coordsLabelState.setValue(label);
                        // Returning here skips both getLastLocation and the periodic update
                        // request.
                        locationProvider.saveToSettings(latitude, longitude);
                        return;
                    }
                }
            }
        }
        Context context = locationProvider.context;
        // PERMISSION_GRANTED is 0, so the task is launched only when neither coarse nor fine
        // location is granted; either one is enough to continue.
        if (ContextUtils.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0
                && ContextUtils.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            CoroutineBuilders.launch(locationProvider.scope, null, null, new LocationProviderTask(locationProvider, null, (byte)4), 3);
            return;
        }
        boolean disabled = false;
        try {
            // The client comes lazily from lazyValue. A SecurityException here or from
            // getLastLocation launches task case 3, and the method still goes on to the update
            // request.
            FusedLocationProviderClient client = (FusedLocationProviderClient) locationProvider.lazyValue.getValue();
            client.getClass();
            LocationSuccessHandler successHandler = new LocationSuccessHandler(locationProvider, (byte)0);
            LocationFailureHandler failureHandler = new LocationFailureHandler(locationProvider, (byte)0);
            // getLastLocation(), both listeners on the main thread
            client.getLastLocation().addOnSuccessListener(TaskExecutors.MAIN_THREAD, successHandler)
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, failureHandler);
        }
        catch (SecurityException securityException) {
            CoroutineBuilders.launch(locationProvider.scope, null, null, new LocationProviderTask(locationProvider, null, (byte)3), 3);
        }
        // An existing handle means updates were already requested, so repeat calls do not register
        // a second callback.
        if (locationProvider.handle != null) return;
        // balanced-power updates every 5 minutes, at most every 2 minutes
        // Priority 102, an interval of 300000 ms and a minimum interval of 120000 ms: that is 5
        // and 2 minutes.
        LocationRequest request = new LocationRequest.Builder(102, 300000L).setMinUpdateIntervalMillis(120000L).build();
        LastLocationCallback callback = new LastLocationCallback(locationProvider);
        try {
            ((FusedLocationProviderClient) locationProvider.lazyValue.getValue()).requestLocationUpdates(request, callback, Looper.getMainLooper());
            // handle is set only after the request call returns, so a failed request leaves it
            // null and the next call tries again.
            locationProvider.handle = callback;
        }
        catch (SecurityException securityException) {
            // Failures are swallowed; only the message is read.
            securityException.getMessage();
        }
        catch (Throwable throwable) {
            throwable.getMessage();
        }
    }

    @Override
    public float map(float f) {
        // Identity mapping: each input is returned unchanged.
        return f;
    }

    /**
     * The unchecked cast to T lets a checked exception be thrown from methods that do not declare
     * it; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
