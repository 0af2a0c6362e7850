/*
 * Keeps a live picture of nodes and talk sessions from a WebSocket feed and publishes it through
 * three state flows: a connected flag, a callsign-keyed node map and a sorted, capped session
 * list. connect() builds a request from url, cancels any previous socket and connect job, and
 * opens a new OkHttp RealWebSocket. handleMessage dispatches on the JSON "type" field: "snapshot"
 * rebuilds nodes and sessions and marks the feed connected, while talk_start, talk_stop,
 * node_upsert and node_remove patch the current values. Each update publishes a new collection
 * instead of mutating the one already in a flow. disconnect() cancels the socket and jobs, then
 * resets all three flows.
 */
package unnamed;

import java.net.ProtocolException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.ws.RealWebSocket;

import org.json.JSONArray;
import org.json.JSONObject;

/** WebSocket client that streams live node and session state from the server. */
public final class FeedClient {

    /**
     * Cap on the session list: after every sort, only the first 1000 sessions are kept.
     */
    public final short               maxItems = 1000;

    /**
     * Becomes true only when a snapshot arrives and false again in resetState; connectedFlow is
     * the read-only view for observers.
     */
    public final MutableStateFlow                              connectedState = StateFlowKt.MutableStateFlow(false);
    public final StateFlow                                connectedFlow  = FlowsKt.asReadOnly(connectedState);

    /**
     * Map from upper-cased callsign to FeedNode, starting as the shared empty map.
     */
    public final MutableStateFlow              nodesState     = StateFlowKt.MutableStateFlow(EmptyMapValue.instance);
    public final StateFlow                   nodesFlow      = FlowsKt.asReadOnly(nodesState);

    /**
     * Sessions holding at most one entry per callsign after a snapshot, sorted by the
     * SelectorFunction comparator and trimmed to maxItems.
     */
    public final MutableStateFlow              sessionsState  = StateFlowKt.MutableStateFlow(EmptyListValue.instance);
    public final StateFlow                   sessionsFlow   = FlowsKt.asReadOnly(sessionsState);
    public final AppSettings                                      settings;

    /**
     * Endpoint for connect(); while null, connect does nothing, and a malformed value clears all
     * state instead of connecting.
     */
    public String    url;

    public RealWebSocket          webSocket;
    public Job            pollJob;
    public Job            connectJob;
    /**
     * Reset to false at each connect and set to true when a snapshot is handled.
     */
    public boolean               snapshotReceived;
    public final CoroutineScope scope;
    public final OkHttpClient  httpClient;

    public FeedClient() {
        AppSettings s = AppSettings.instance;
        if (s == null) {
            // AppSettings.instance must be set before the client is built, otherwise construction
            // fails here.
            Checks.throwIllegalState("SettingsManager not initialized — call init() in Application.onCreate()");
            throw null;
        }
        this.settings = s;
        CoroutineScope feedScope = CoroutineBuilders.createScope(ContextOps.plus(JobFactory.newJob(), DispatcherHolder.defaultDispatcher));
        this.scope = feedScope;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit.SECONDS.getClass();
        // OkHttp sends a ping every 20 seconds on the WebSocket and fails the socket if the pong
        // does not come back.
        builder.pingInterval(20L, TimeUnit.SECONDS);
        // A dedicated named thread pool backs the OkHttp dispatcher, keeping its calls separate
        // from other clients.
        ThreadPoolExecutor executor = ThreadPools.named("svx-feed-okhttp");
        Dispatcher dispatcher = new Dispatcher(executor);
        builder.dispatcher(dispatcher);
        this.httpClient = builder.build();
        // Launched once per instance on the client's own scope, so cancelling that scope's job
        // also stops it.
        CoroutineBuilders.launch(this.scope, null, null, new DelayedStartTask(this, (byte) 0), 3);
    }

    /**
     * Separates an absent key or JSON null from a real value; node_upsert uses it so fields a
     * partial update leaves out keep their old values.
     */
    public static boolean hasNonNullField(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key);
    }

    /**
     * Accepts JSON numbers or numeric strings: 12 gives 12.0, "12.5" goes through DoubleParsing,
     * and anything else, including null and booleans, gives null.
     */
    public static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            return DoubleParsing.toDoubleOrNull((String) value);
        }
        return null;
    }

    /**
     * Returns null when the callsign is missing or empty, because optString yields "" for a
     * missing key. The callsign is upper-cased with Locale.ROOT so map keys do not depend on the
     * device locale.
     */
    public static FeedNode parseNode(JSONObject json) {
        String callsignRaw = json.optString("callsign");
        callsignRaw.getClass();
        if (callsignRaw.length() <= 0) {
            callsignRaw = null;
        }
        if (callsignRaw == null) {
            return null;
        }
        ArrayList monitoredTGs = new ArrayList();
        JSONArray tgsArray = json.optJSONArray("monitoredTGs");
        if (tgsArray != null) {
            int len = tgsArray.length();
            for (int i = 0; i < len; i++) {
                Object value = tgsArray.opt(i);
                // Numbers are truncated to int and strings are parsed; other entries are skipped,
                // so [91, "262", "x"] becomes [91, 262].
                Integer value2 = value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : value instanceof String ? IntParsing.toIntOrNull((String) value) : null;
                if (value2 != null) {
                    monitoredTGs.add(Integer.valueOf(value2.intValue()));
                }
            }
        }
        Object tgValue = json.opt("tg");
        Integer value3 = tgValue instanceof Number ? Integer.valueOf(((Number) tgValue).intValue()) : tgValue instanceof String ? IntParsing.toIntOrNull((String) tgValue) : null;
        // A missing or unparseable tg becomes 0, the same default used for sessions.
        int tg = value3 != null ? value3.intValue() : 0;
        Double lat = toDouble(json.opt("lat"));
        Double lon = toDouble(json.opt("lon"));
        return new FeedNode(Objects.requireNonNull(callsignRaw.toUpperCase(Locale.ROOT)), json.optBoolean("online", false), json.optBoolean("isTalker", false), tg, monitoredTGs, Objects.requireNonNull(json.optString("location", "")), lat, lon);
    }

    /**
     * Builds a session whose key is the upper-cased callsign, a hyphen and start_ms, for example
     * "ab1cd" starting at 5000 gives "AB1CD-5000"; it returns null for an empty callsign.
     */
    public static TalkSession parseSession(JSONObject json) {
        String callsignRaw = json.optString("callsign");
        callsignRaw.getClass();
        if (callsignRaw.length() <= 0) {
            callsignRaw = null;
        }
        if (callsignRaw == null) {
            return null;
        }
        long startMs = json.optLong("start_ms", 0L);
        // end_ms counts only when present and not JSON null; without it, active defaults to true.
        Long endMs = (json.has("end_ms") && !json.isNull("end_ms")) ? Long.valueOf(json.optLong("end_ms", 0L)) : null;
        boolean active = json.optBoolean("active", endMs == null);
        JSONObject node = json.optJSONObject("node");
        String location = "";
        int tg = 0;
        if (node != null) {
            String locOptional = node.optString("nodeLocation", "");
            locOptional.getClass();
            location = locOptional;
            Object tgValue = node.opt("tg");
            Integer value = tgValue instanceof Number ? Integer.valueOf(((Number) tgValue).intValue()) : tgValue instanceof String ? IntParsing.toIntOrNull((String) tgValue) : null;
            if (value != null) {
                tg = value;
            }
        }
        String upperCallsign = callsignRaw.toUpperCase(Locale.ROOT);
        upperCallsign.getClass();
        String key = new StringBuilder(upperCallsign).append("-").append(startMs).toString();
        String upperCallsign2 = callsignRaw.toUpperCase(Locale.ROOT);
        upperCallsign2.getClass();
        // An active session always gets a null end, even when the message carries an end_ms.
        return new TalkSession(key, upperCallsign2, startMs, active ? null : endMs, location, tg);
    }

    public final void connect() {
        // The feed is skipped entirely while the useSpeaker setting is on.
        if (((Boolean) this.settings.useSpeaker.getValue()).booleanValue()) {
            return;
        }
        String str = this.url;
        if (str == null) {
            return;
        }
        Request request = null;
        try {
            Request.Builder builder = new Request.Builder();
            // OkHttp rejects a malformed URL with IllegalArgumentException; the catch then clears
            // the published state and leaves any existing socket and job untouched.
            builder.url(str);
            request = builder.build();
        } catch (IllegalArgumentException e) {
            e.getMessage();
            resetState();
            return;
        }
        // The old socket and connect job are cancelled before the replacement is created, so this
        // client tracks only one socket and one connect job at a time.
        this.snapshotReceived = false;
        RealWebSocket prevSocket = this.webSocket;
        if (prevSocket != null) {
            prevSocket.cancel();
        }
        Job prevConnect = this.connectJob;
        if (prevConnect != null) {
            prevConnect.cancel(null);
        }
        OkHttpClient client = this.httpClient;
        ListenerAdapter listener = new ListenerAdapter(this, (byte) 20);
        // The socket takes its ping interval and compression threshold from the shared client, so
        // it matches the client's settings.
        RealWebSocket real = new RealWebSocket(TaskRunner.INSTANCE, request, listener, new Random(), client.pingIntervalMillis(), null, client.minWebSocketMessageToCompress());
        // RealWebSocket.connect: the HTTP/1.1 upgrade request on a copy of the shared client
        real.connect(client);
        this.webSocket = real;
        // Started after the socket; the snapshot case cancels it once the first full state has
        // arrived.
        this.connectJob = CoroutineBuilders.launch(this.scope, null, null, new DelayedStartTask(this, (byte) 1), 3);
    }

    public final void handleMessage(String text) {
        FeedStats stats = FeedStats.instance;
        // Counted before parsing, so malformed messages are counted too.
        FeedStats.receivedMessages++;
        JSONObject msg = null;
        try {
            msg = new JSONObject(text);
        } catch (Exception e) {
            // Text that is not valid JSON is dropped without changing any state.
            return;
        }

        String type = msg.optString("type", "");
        if (type == null) return;
        // A missing type reads as "", which matches no case, so it is ignored like any unknown
        // type.
        switch (type) {
            case "snapshot": {
                // A snapshot marks the connection as established: the pending connect job is
                // cancelled and connectedState turns true.
                this.snapshotReceived = true;
                {
                    Job job = this.connectJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                this.connectedState.setValue(Boolean.TRUE);

                LinkedHashMap nm = new LinkedHashMap();
                {
                    JSONArray arr = msg.optJSONArray("nodes");
                    if (arr != null) {
                        if (arr.length() > 0) {
                            Objects.toString(arr.optJSONObject(0));
                        }
                        // Nodes are keyed by callsign, so a later entry with the same callsign
                        // replaces an earlier one.
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.optJSONObject(i);
                            if (item != null) {
                                FeedNode node = parseNode(item);
                                if (node != null) {
                                    nm.put(node.callsign, node);
                                }
                            }
                        }
                    }
                }
                // Callsigns that appear only in the "sessions" or "active" arrays, contain '/',
                // and have no node yet get a placeholder node, but only when coordinates can be
                // found.
                Iterator it = ListBuilders.of(new String[]{"sessions", "active"}).iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    JSONArray arr = msg.optJSONArray(key);
                    if (arr != null) {
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.optJSONObject(i);
                            if (item != null) {
                                String callsignRaw = item.optString("callsign");
                                callsignRaw.getClass();
                                String callsign = callsignRaw.toUpperCase(Locale.ROOT);
                                callsign.getClass();
                                if (callsign.length() <= 0) {
                                    callsign = null;
                                }
                                if (callsign != null && !nm.containsKey(callsign) && StringSearch.containsChar(callsign, '/')) {
                                    JSONObject nodeObj = item.optJSONObject("node");
                                    JSONObject qth = nodeObj == null ? null : nodeObj.optJSONObject("qth");
                                    // Latitude is taken from node.qth.lat, then node.lat, then the
                                    // item's own lat; when none is numeric, the item is skipped.
                                    Double lat = toDouble(qth == null ? null : qth.opt("lat"));
                                    if (lat == null) {
                                        Double lat2 = toDouble(nodeObj == null ? null : nodeObj.opt("lat"));
                                        if (lat2 == null) {
                                            lat2 = toDouble(item.opt("lat"));
                                            if (lat2 == null) continue;
                                        }
                                        lat = lat2;
                                    }
                                    // Longitude tries qth "long", then qth "lon", node "lon" and
                                    // the item's "lon", and the item is skipped when all four
                                    // fail.
                                    Double lon = toDouble(qth == null ? null : qth.opt("long"));
                                    if (lon == null) {
                                        lon = toDouble(qth == null ? null : qth.opt("lon"));
                                        if (lon == null) {
                                            lon = toDouble(nodeObj == null ? null : nodeObj.opt("lon"));
                                            if (lon == null && (lon = toDouble(item.opt("lon"))) == null) {
                                                continue;
                                            }
                                        }
                                    }
                                    boolean active = item.optBoolean("active", false);
                                    Object tgSrc = nodeObj == null ? null : nodeObj.opt("tg");
                                    // tg from the nested node wins; opt returns null for an absent
                                    // key, so the item's own tg is the fallback.
                                    if (tgSrc == null) {
                                        tgSrc = item.opt("tg");
                                    }
                                    Integer tgNum;
                                    if (tgSrc instanceof Number) {
                                        tgNum = ((Number) tgSrc).intValue();
                                    } else if (tgSrc instanceof String) {
                                        tgNum = IntParsing.toIntOrNull((String) tgSrc);
                                    } else {
                                        tgNum = null;
                                    }
                                    int tg = tgNum != null ? tgNum.intValue() : 0;
                                    String loc;
                                    if (nodeObj != null) {
                                        loc = nodeObj.optString("nodeLocation", "");
                                        if (loc == null) {
                                            String loc2 = item.optString("location", "");
                                            loc2.getClass();
                                            loc = loc2;
                                        }
                                    } else {
                                        String loc2 = item.optString("location", "");
                                        loc2.getClass();
                                        loc = loc2;
                                    }
                                    Double mlat = lat;
                                    Double mlon = lon;
                                    // Placeholder nodes are never online, take isTalker from the
                                    // session's active flag, and have no monitored talkgroups.
                                    FeedNode me = new FeedNode(callsign, false, active, tg, EmptyListValue.instance, loc, mlat, mlon);
                                    nm.put(callsign, me);
                                }
                            }
                        }
                    }
                }
                // Published before the sessions are rebuilt, so observers may briefly see new
                // nodes next to old sessions.
                this.nodesState.setValue(nm);

                LinkedHashMap sp = new LinkedHashMap();
                Iterator sit = ListBuilders.of(new String[]{"sessions", "active"}).iterator();
                while (sit.hasNext()) {
                    String key2 = (String) sit.next();
                    JSONArray arr = msg.optJSONArray(key2);
                    if (arr == null) continue;
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.optJSONObject(i);
                        if (item != null) {
                            TalkSession sn = parseSession(item);
                            if (sn != null) {
                                TalkSession existing = (TalkSession) sp.get(sn.callsign);
                                // Keeps the newest session per callsign: timestamps 100 then 250
                                // for AB1 keep the 250 one, and on a tie the first one seen stays.
                                if (existing == null || sn.timestamp() > existing.timestamp()) {
                                    sp.put(sn.callsign, sn);
                                }
                            }
                        }
                    }
                }
                MutableStateFlow ss = this.sessionsState;
                List v = ListOps.toList(sp.values());
                SelectorFunction cmp = new SelectorFunction((byte) 12);
                List sv = ListOps.sortedWith(v, new ComparatorAdapter(cmp, (byte) 2));
                // Sort first, then trim to maxItems, so the sessions the comparator places last
                // are the ones dropped.
                List host = ListOps.take(this.maxItems, sv);
                ss.setValue(host);

                // Smallest session timestamp in the stored list
                Iterator mit = ((Iterable) this.sessionsState.getValue()).iterator();
                Long oldest;
                if (mit.hasNext()) {
                    oldest = ((TalkSession) mit.next()).timestamp();
                    while (mit.hasNext()) {
                        Long next = ((TalkSession) mit.next()).timestamp();
                        if (oldest.compareTo(next) > 0) {
                            oldest = next;
                        }
                    }
                } else {
                    oldest = null;
                }
                if ((oldest != null ? oldest.longValue() : 0L) > 0L) {
                    System.currentTimeMillis();
                }
                nm.size();
                ((List) this.sessionsState.getValue()).size();
                break;
            }
            case "talk_start":
            // Start and stop both replace any stored session for the same callsign with the parsed
            // one, then re-sort and trim, keeping one entry per callsign.
            case "talk_stop": {
                JSONObject sessionJson = msg.optJSONObject("session");
                if (sessionJson == null) {
                    return;
                }
                TalkSession session = parseSession(sessionJson);
                if (session == null) {
                    return;
                }
                ArrayList<TalkSession> withoutSame = new ArrayList<>();
                for (Object elem : (Iterable) this.sessionsState.getValue()) {
                    TalkSession s2 = (TalkSession) elem;
                    if (!s2.callsign.equals(session.callsign)) {
                        withoutSame.add(s2);
                    }
                }
                ArrayList adding = ListOps.plus(withoutSame, session);
                MutableStateFlow ss2 = this.sessionsState;
                List v2 = ListOps.sortedWith(adding, new ComparatorAdapter(new SelectorFunction((byte) 12), (byte) 2));
                List trimmed = ListOps.take(this.maxItems, v2);
                ss2.setValue(trimmed);
                break;
            }
            case "node_upsert": {
                JSONObject nodeObj = msg.optJSONObject("node");
                if (nodeObj == null) return;
                FeedNode incoming = parseNode(nodeObj);
                if (incoming == null) return;
                // Merges into an existing node: fields the message leaves out or sets to null keep
                // their old values. Example: stored online=true, tg=91, and {callsign,
                // isTalker:true} gives online true, tg 91, isTalker true.
                FeedNode existing = (FeedNode) ((Map) this.nodesState.getValue()).get(incoming.callsign);
                if (existing != null) {
                    String call = incoming.callsign;
                    boolean online = hasNonNullField(nodeObj, "online") ? incoming.online : existing.online;
                    boolean talk = hasNonNullField(nodeObj, "isTalker") ? incoming.isTalker : existing.isTalker;
                    // A tg that is present but unparseable still overwrites the old value, with
                    // parseNode's default of 0.
                    int tg = hasNonNullField(nodeObj, "tg") ? incoming.tg : existing.tg;
                    List mon = hasNonNullField(nodeObj, "monitoredTGs") ? incoming.monitoredTGs : existing.monitoredTGs;
                    Object locOrNull = hasNonNullField(nodeObj, "location") ? incoming.location : existing.location;
                    // parseNode gives null coordinates when they are absent or not numeric, so old
                    // coordinates survive either case.
                    Double lat = incoming.lat == null ? existing.lat : incoming.lat;
                    Double lon = incoming.lon == null ? existing.lon : incoming.lon;
                    incoming = new FeedNode(call, online, talk, tg, mon, (String) locOrNull, lat, lon);
                }
                MutableStateFlow nsState = this.nodesState;
                Map<String, FeedNode> map = (Map<String, FeedNode>) nsState.getValue();
                String key3 = incoming.callsign;
                Map merged;
                // An empty map becomes a singleton map; otherwise a LinkedHashMap copy keeps
                // insertion order, and a callsign that is already present keeps its position.
                if (map.isEmpty()) {
                    merged = Collections.singletonMap(key3, incoming);
                    merged.getClass();
                } else {
                    LinkedHashMap m = new LinkedHashMap(map);
                    m.put(key3, incoming);
                    merged = m;
                }
                nsState.setValue(merged);
                break;
            }
            case "node_remove": {
                String removeRaw = msg.optString("callsign");
                removeRaw.getClass();
                // Upper-cased before the lookup so it matches the keys parseNode produces; an
                // empty callsign ends handling.
                String removeStr = removeRaw.toUpperCase(Locale.ROOT);
                removeStr.getClass();
                if (removeStr.length() <= 0) {
                    removeStr = null;
                }
                if (removeStr == null) return;
                if (((Map) this.nodesState.getValue()).containsKey(removeStr)) {
                    MutableStateFlow ns = this.nodesState;
                    Map<String, FeedNode> cur = (Map<String, FeedNode>) ns.getValue();
                    LinkedHashMap m = new LinkedHashMap(cur);
                    m.remove(removeStr);
                    int sz = m.size();
                    Map newMap;
                    // The smallest fitting map is chosen after removal: the shared empty map for 0
                    // entries, a singleton map for 1, and the copy otherwise.
                    if (sz == 0) {
                        newMap = EmptyMapValue.instance;
                    } else if (sz != 1) {
                        newMap = m;
                    } else {
                        Map.Entry single = (Map.Entry) m.entrySet().iterator().next();
                        newMap = Collections.singletonMap(single.getKey(), single.getValue());
                        newMap.getClass();
                    }
                    ns.setValue(newMap);
                }
                // The callsign's sessions are dropped even when it had no node entry.
                Iterable keep = (Iterable) this.sessionsState.getValue();
                ArrayList rm = new ArrayList();
                for (Object el : keep) {
                    TalkSession s = (TalkSession) el;
                    if (!s.callsign.equals(removeStr)) {
                        rm.add(el);
                    }
                }
                // Publishes only when at least one session was actually removed.
                if (rm.size() != ((List) this.sessionsState.getValue()).size()) {
                    MutableStateFlow ss3 = this.sessionsState;
                    ss3.setValue(rm);
                }
                break;
            }
        }
    }

    /**
     * Restores the three flows to their initial values; the socket and jobs are left alone, so
     * callers that also want to stop them use disconnect().
     */
    public final void resetState() {
        Boolean b = Boolean.FALSE;
        MutableStateFlow cs = this.connectedState;
        cs.setValue(b);
        MutableStateFlow ns = this.nodesState;
        ns.setValue(EmptyMapValue.instance);
        MutableStateFlow ss = this.sessionsState;
        ss.setValue(EmptyListValue.instance);
    }

    public final void startPolling() {
        // Polling never starts while useSpeaker is on; otherwise any earlier poll job is
        // cancelled, so only one is tracked.
        if (((Boolean) this.settings.useSpeaker.getValue()).booleanValue()) return;
        Job prev = this.pollJob;
        if (prev != null) {
            prev.cancel(null);
        }
        DelayedStartTask block = new DelayedStartTask(this, (byte) 2);
        this.pollJob = CoroutineBuilders.launch(this.scope, null, null, block, 3);
    }

    public final void disconnect() {
        RealWebSocket ws = this.webSocket;
        if (ws != null) {
            ws.cancel();
        }
        // The fields are cleared so a later connect or startPolling does not cancel jobs that are
        // already finished.
        this.webSocket = null;
        Job pj = this.pollJob;
        if (pj != null) {
            pj.cancel(null);
        }
        this.pollJob = null;
        Job cj = this.connectJob;
        if (cj != null) {
            cj.cancel(null);
        }
        this.connectJob = null;
        this.resetState();
    }
}
