/*
 * Fetches two JSON files over HTTP from a portal host derived from the account setting and stores
 * their text in settings flows. Loading and error state are exposed as read-only StateFlows.
 * refresh launches a SyncStateTask on the repository's own scope unless a load is already flagged
 * or speaker mode is on. loadMapInfo runs both fetches through fetchJson one after the other, then
 * writes results only if speaker mode is still off and the account is unchanged. The constructor
 * needs AppSettings.instance to be set first.
 */
package unnamed;

import java.io.Serializable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.connection.RealCall;

public final class MapInfoRepository {
    public final AppSettings settings;
    public final CoroutineScope scope;
    public final OkHttpClient httpClient;
    public final MutableStateFlow loadingState;
    public final StateFlow loading;
    public final MutableStateFlow errorState;
    public final StateFlow error;
    public Job job;
    public static final Lazy json = LazyKt.lazy(new ValueInitializer((byte) 24));

    public MapInfoRepository() {
        AppSettings instance = AppSettings.instance;
        // Construction fails while AppSettings.instance is still null.
        if (instance == null) {
            Failures.fail("SettingsManager not initialized — call init() in Application.onCreate()");
            throw null;
        } else {
            this.settings = instance;
            this.scope = CoroutineBuilders.withDefaultDispatcher(CoroutineContexts.plus(ContextUtils.mainDispatcher(), CoroutineDefaults.instance));
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            unit.getClass();
            // Each call is limited to 15 seconds in total, from connecting through reading the
            // response body.
            builder.callTimeout(15L, unit);
            // The client's dispatcher runs on a named executor from ConstantTime.
            ThreadPoolExecutor executor = ConstantTime.newExecutor("svx-mapinfo-okhttp");
            Dispatcher dispatcher = new Dispatcher(executor);
            builder.dispatcher(dispatcher);
            this.httpClient = builder.build();
            // loadingState starts false and errorState null; loading and error are read-only views
            // over them.
            this.loadingState = StateFlowKt.MutableStateFlow(false);
            this.loading = FlowsKt.asStateFlow(this.loadingState);
            this.errorState = StateFlowKt.MutableStateFlow(null);
            this.error = FlowsKt.asStateFlow(this.errorState);
        }
    }

    /** Refresh if not already loading and not in speaker mode. */
    public final void refresh() {
        if (!(Boolean)this.loadingState.getValue() && !(Boolean)this.settings.useSpeaker.getValue()) {
            SyncStateTask task = new SyncStateTask((byte) 0, this);
            // The mask 3 leaves the context and start arguments at their defaults.
            CoroutineBuilders.launch$default(this.scope, null, null, task, 3);
        }
    }

    /** The daily check (TimerResetCollector, PeriodicJob) runs the load "Update now" runs. */
    public final void performCheck() {
        this.refresh();
    }

    /** Returns the response body text, or an ErrorResult for a failed request or non-2xx status. */
    public final Serializable fetchJson(String url) {
        Serializable result;
        Exception failure;
        // The labeled block sends every failure, whether in building the request, executing it,
        // reading the body or closing, into failure, which is wrapped in an ErrorResult at the
        // end.
        fetch: {
            Response response;
            try {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                // Runs synchronously and blocks the calling thread until a response arrives or the
                // call timeout expires.
                response = new RealCall(this.httpClient, request, false).execute();
            } catch (Exception e) {
                failure = e;
                break fetch;
            }

            try {
                Serializable value;
                int code = response.code();
                // Example: a 204 with a missing body yields an empty string; a 404 yields an
                // ErrorResult whose message is "HTTP 404 for " followed by the URL.
                if (200 <= code && code < 300) {
                    ResponseBody body = response.body();
                    String text = body != null ? body.string() : null;
                    if (text == null) {
                        text = "";
                    }

                    value = text;
                } else {
                    RuntimeException statusError = new RuntimeException("HTTP " + code + " for " + url);
                    value = new ErrorResult(statusError);
                }

                result = value;
            } catch (Throwable t) {
                try {
                    // On a failure while reading, the response and the failure go to
                    // TextUtils2.closeSuppressed before the failure is rethrown; an Exception is
                    // then recorded, while an Error keeps propagating.
                    TextUtils2.closeSuppressed(response, t);
                    throw t;
                } catch (Exception e) {
                    failure = e;
                    break fetch;
                }
            }

            try {
                // The result is returned only after close succeeds; a close failure turns even a
                // good body into an ErrorResult.
                response.close();
                return result;
            } catch (Exception e) {
                failure = e;
            }
        }

        return (new ErrorResult(failure));
    }

    /** Loads talkgroups and callsigns from the portal host derived from the account setting. */
    public final Unit loadMapInfo() {
        MutableStateFlow useSpeaker = this.settings.useSpeaker;
        MutableStateFlow accountName = this.settings.accountName;
        Unit done;
        if ((Boolean)useSpeaker.getValue()) {
            done = Unit.INSTANCE;
        } else {
            // Speaker mode skips everything; otherwise the trimmed account decides the host.
            String account = CharUtil.trim((String)accountName.getValue()).toString();
            String baseUrl;
            if (account.length() == 0) {
                baseUrl = null;
            } else {
                // Host is the first ','-separated entry without its ':' suffix
                account = (String)CollectionUtil.first(CharUtil.split((String)CollectionUtil.first(CharUtil.split(account, new char[]{','}, 6)), new char[]{':'}, 6));
                String host;
                if (StringUtils.startsWith(account, "reflector.", false)) {
                    host = CharUtil.removePrefix(account, "reflector.");
                } else {
                    host = account;
                }

                // When the svxconnect.portal.url system property is set, it replaces the whole
                // derived base URL.
                baseUrl = System.getProperty("svxconnect.portal.url", "https://portal." + host);
            }

            // An empty trimmed account leaves baseUrl null, so nothing is fetched and no state
            // changes.
            if (baseUrl == null) {
                return Unit.INSTANCE;
            } else {
                // The account is read again here so it can be compared once both fetches finish.
                account = CharUtil.trim((String)accountName.getValue()).toString();
                // The loading flag is raised and any old error cleared before the two blocking
                // fetches.
                this.loadingState.setValue(true);
                this.errorState.setValue(null);
                Serializable talkgroupsResult = this.fetchJson(baseUrl + "/talkgroups.json");
                Serializable callsignsResult = this.fetchJson(baseUrl + "/callsigns.json");
                // If speaker mode was switched on during the fetches, both results are dropped and
                // no error is set.
                if ((Boolean)this.settings.useSpeaker.getValue()) {
                    this.loadingState.setValue(false);
                    return Unit.INSTANCE;
                } else if (!ConstantTime.constantTimeEquals(CharUtil.trim((String)accountName.getValue()).toString(), account)) {
                    // The account changed while fetching; discard the results
                    this.loadingState.setValue(false);
                    return Unit.INSTANCE;
                } else {
                    // Each successful body is stored on its own, so talkgroups text reaches
                    // audioDevice even when callsigns fail, and the reverse for micDevice.
                    boolean talkgroupsFailed = talkgroupsResult instanceof ErrorResult;
                    if (!talkgroupsFailed) {
                        MutableStateFlow talkgroupsSetting = this.settings.audioDevice;
                        ResultKt.throwOnFailure(talkgroupsResult);
                        talkgroupsSetting.getClass();
                        talkgroupsSetting.setValue(talkgroupsResult);
                    }

                    boolean callsignsFailed = callsignsResult instanceof ErrorResult;
                    if (!callsignsFailed) {
                        MutableStateFlow callsignsSetting = this.settings.micDevice;
                        ResultKt.throwOnFailure(callsignsResult);
                        callsignsSetting.getClass();
                        callsignsSetting.setValue(callsignsResult);
                    }

                    // The talkgroups error takes precedence; the callsigns error is used only when
                    // talkgroups succeeded.
                    Throwable talkgroupsError = ResultBox.exceptionOrNull(talkgroupsResult);
                    Throwable failure;
                    if (talkgroupsError == null) {
                        failure = ResultBox.exceptionOrNull(callsignsResult);
                    } else {
                        failure = talkgroupsError;
                    }

                    String message;
                    if (failure != null) {
                        message = failure.getMessage();
                    } else {
                        message = null;
                    }

                    // errorState may end up null even after a failure if that exception carries no
                    // message, and the timestamp below is then still written.
                    this.errorState.setValue(message);
                    if (message == null) {
                        MutableStateFlow timestampSetting = this.settings.zoomLevel;
                        // Seconds since the epoch as a Double; for example 1500 ms gives 1.5.
                        Double timestamp = System.currentTimeMillis() / 1000.0;
                        timestampSetting.getClass();
                        timestampSetting.setValue(timestamp);
                        String talkgroups;
                        if (talkgroupsFailed) {
                            talkgroups = null;
                        } else {
                            talkgroups = (String)talkgroupsResult;
                        }
                        String callsigns;
                        if (callsignsFailed) {
                            callsigns = null;
                        } else {
                            callsigns = (String)callsignsResult;
                        }
                    }

                    // The loading flag drops only after results, error and timestamp have been
                    // written.
                    this.loadingState.setValue(false);
                    return Unit.INSTANCE;
                }
            }
        }

        return done;
    }
}
