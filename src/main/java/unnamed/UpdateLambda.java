/*
 * A coroutine body that checks for an app update. It claims the AlertManager's checking flag,
 * fetches a version manifest over HTTP and parses it. It then publishes the result into the
 * manager's state flows and settings. create and invoke build a fresh instance for each call and
 * run invokeSuspend on it. Success returns the parsed UpdateInfo, and a call made during a running
 * check returns the last known update. Any failure records a message in lastError and returns
 * null. Each path that claimed the checking flag resets it to false.
 */
package unnamed;

import java.io.IOException;

import kotlinx.coroutines.flow.MutableStateFlow;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateLambda extends SuspendLambdaBase implements Function2 {
    /**
     * Every switch has only a default branch, so the label does not change behaviour; create
     * always builds label 2.
     */
    public final byte label;
    public final Object data;

    public UpdateLambda(Object data, Continuation continuation, byte label) {
        super(2, continuation);
        this.label = label;
        this.data = data;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Object data = this.data;
        switch (this.label) {
            default:
                return new UpdateLambda((AlertManager) data, continuation, (byte) 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.label;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            default:
                // Creates a new instance for this scope and continuation and runs it at once, with
                // Unit as the resume value.
                return ((UpdateLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            default: {
                // Rethrows when resumed with a failure, before the checking flag or any state is
                // touched.
                ResultKt.throwOnFailure(obj);
                AlertManager alertManager = (AlertManager) this.data;
                MutableStateFlow latestUpdate = alertManager.latestUpdate;
                MutableStateFlow lastError = alertManager.lastError;
                AppSettings appSettings = alertManager.settings;
                MutableStateFlow checking = alertManager.checking;
                // Only one update check runs at a time
                if (!checking.compareAndSet(Boolean.FALSE, Boolean.TRUE)) {
                    return latestUpdate.getValue();
                }
                UpdateInfo update;
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    // The manifest address can be overridden through the svxconnect.update.url
                    // system property.
                    requestBuilder.url(System.getProperty("svxconnect.update.url", "https://updates.example/version.json"));
                    // no-cache makes any HTTP cache revalidate the manifest with the server
                    // instead of serving a stored copy.
                    requestBuilder.header("Cache-Control", "no-cache");
                    Request request = requestBuilder.build();
                    OkHttpClient client = alertManager.httpClient;
                    client.getClass();
                    // execute blocks the current thread until the response arrives or fails.
                    Response response = new RealCall(client, request, false).execute();
                    String body;
                    try {
                        int code = response.code();
                        // Only 2xx codes continue. A 404 becomes IOException("HTTP 404"), which
                        // the outer catch records in lastError.
                        if (!(200 <= code && code < 300)) {
                            throw new IOException("HTTP " + code);
                        }
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            body = responseBody.string();
                        } else {
                            body = null;
                        }
                    } catch (Throwable th) {
                        ScopeLauncher.closeFinally(response, th);
                        throw th;
                    }
                    // A missing body becomes an empty string, which the parser still receives.
                    String string = body == null ? "" : body;
                    response.close();
                    update = ModeTagValue.parseUpdateInfo(string);
                    // A manifest without the entry is treated as a failure, not as "no update".
                    if (update == null) {
                        throw new IOException("no svxconnect-poc entry in the manifest");
                    }
                    String version = update.version;
                    latestUpdate.setValue(update);
                    // The version and details are also copied into the settings fields
                    // defaultTalkGroup and displayName.
                    appSettings.defaultTalkGroup.setValue(version);
                    appSettings.displayName.setValue(update.details);
                    MutableStateFlow lastSeenTime = appSettings.lastSeenTime;
                    // Stores the time of this successful check in milliseconds.
                    lastSeenTime.setValue(new Long(System.currentTimeMillis()));
                    // Clears any earlier error, so the flows show only the latest outcome.
                    lastError.setValue(null);
                    ModeTagValue.isNewerVersion(version, alertManager.appVersion);
                } catch (Throwable th) {
                    try {
                        String message = th.getMessage();
                        // Falls back to the exception's simple class name when it has no message;
                        // a bare IOException records "IOException".
                        String reason = message == null ? th.getClass().getSimpleName() : message;
                        lastError.setValue(reason);
                        Objects.toString(lastError.getValue());
                    } finally {
                        // The finally resets checking even if recording the error throws, so later
                        // checks are not locked out.
                        checking.setValue(Boolean.FALSE);
                    }
                    return null;
                }
                // Released after a success so the next check can claim the flag.
                checking.setValue(Boolean.FALSE);
                return update;
            }
        }
    }
}
