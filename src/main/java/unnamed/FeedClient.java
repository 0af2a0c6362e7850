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

import org.json.JSONArray;
import org.json.JSONObject;

/** WebSocket client that streams live node and session state from the server. */
public final class FeedClient {

    /**
     * Cap on how many sessions are kept after each sort; both the snapshot and the
     * talk_start/talk_stop paths trim to this count.
     */
    public final short               maxItems = 1000;

    /**
     * Each mutable state is exposed only through its read-only view, so outside code observes it
     * but cannot write to it.
     */
    public final MutableSetting                              connectedState = StateFactory.of(false);
    public final ReadOnlyState                                connectedFlow  = FlowsKt.asReadOnly(connectedState);

    public final MutableSetting              nodesState     = StateFactory.of(EmptyMapValue.instance);
    public final ReadOnlyState                   nodesFlow      = FlowsKt.asReadOnly(nodesState);

    public final MutableSetting              sessionsState  = StateFactory.of(EmptyListValue.instance);
    public final ReadOnlyState                   sessionsFlow   = FlowsKt.asReadOnly(sessionsState);
    public final AppSettings                                      settings;

    public String    url;

    public LiveSocket          webSocket;
    public LaunchedCoroutine            pollJob;
    public LaunchedCoroutine            connectJob;
    public boolean               snapshotReceived;
    public final LaunchScope scope;
    public final NetworkClient  httpClient;

    /**
     * Fails fast when AppSettings has no instance, because the feed-disabled check in connect and
     * startPolling reads it.
     */
    public FeedClient() {
        AppSettings s = AppSettings.instance;
        if (s == null) {
            Checks.throwIllegalState("SettingsManager not initialized — call init() in Application.onCreate()");
            throw null;
        }
        this.settings = s;
        LaunchScope feedScope = CoroutineBuilders.createScope(ContextOps.plus(JobFactory.newJob(), DispatcherHolder.defaultDispatcher));
        this.scope = feedScope;
        NetworkClientBuilder builder = new NetworkClientBuilder();
        TimeUnit.SECONDS.getClass();
        // The client pings the socket every 20 seconds, so a dead connection is noticed even when
        // the server sends nothing.
        builder.pingInterval = TransportUtil.checkDuration(20L, "interval");
        ThreadPoolExecutor executor = ThreadPools.named("svx-feed-okhttp");
        CallDispatcher dispatcher = new CallDispatcher();
        dispatcher.executorService = executor;
        builder.dispatcher = dispatcher;
        this.httpClient = new NetworkClient(builder);
        // Starts the first background task as soon as the client is built, so work begins without
        // an explicit call.
        CoroutineBuilders.launch(this.scope, null, null, new FeedClientTask(this, null, (byte) 0), 3);
    }

    /**
     * True only when the key is present and not JSON null; node_upsert uses this to tell "field
     * sent" from "field omitted".
     */
    public static boolean hasNonNullField(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key);
    }

    /**
     * Accepts numbers or numeric strings; anything else, including null or an unparsable string,
     * gives null rather than an exception.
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
     * Returns null when callsign is missing or empty, and callers drop such entries. The callsign
     * is upper-cased with the root locale so map keys match regardless of case or device locale.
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
                // Each monitored TG may arrive as a number or a string; entries that are neither,
                // or that do not parse, are skipped rather than turned into 0.
                Integer value2 = value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : value instanceof String ? IntParsing.toIntOrNull((String) value) : null;
                if (value2 != null) {
                    monitoredTGs.add(Integer.valueOf(value2.intValue()));
                }
            }
        }
        Object tgValue = json.opt("tg");
        Integer value3 = tgValue instanceof Number ? Integer.valueOf(((Number) tgValue).intValue()) : tgValue instanceof String ? IntParsing.toIntOrNull((String) tgValue) : null;
        // A missing or unparsable tg becomes 0.
        int tg = value3 != null ? value3.intValue() : 0;
        Double lat = toDouble(json.opt("lat"));
        Double lon = toDouble(json.opt("lon"));
        return new FeedNode(Objects.requireNonNull(callsignRaw.toUpperCase(Locale.ROOT)), json.optBoolean("online", false), json.optBoolean("isTalker", false), tg, monitoredTGs, Objects.requireNonNull(json.optString("location", "")), lat, lon);
    }

    /**
     * Builds a session keyed by callsign plus start time. For example, "ab1cd" starting at 1700
     * gives the key "AB1CD-1700".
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
        // end_ms stays null unless it is present and non-null, so a session that is still open has
        // no end time.
        Long endMs = (json.has("end_ms") && !json.isNull("end_ms")) ? Long.valueOf(json.optLong("end_ms", 0L)) : null;
        // When "active" is absent, a session counts as active exactly when it has no end time.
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
        // An active session is always stored with a null end time, even if the server also sent
        // end_ms.
        return new TalkSession(key, upperCallsign2, startMs, active ? null : endMs, location, tg);
    }

    /**
     * Does nothing when the feed is disabled in settings or no URL is set. A malformed URL clears
     * all state instead of throwing.
     */
    public final void connect() {
        if (((Boolean) this.settings.useSpeaker.getValue()).booleanValue()) {
            return;
        }
        String str = this.url;
        if (str == null) {
            return;
        }
        OutgoingRequest request = null;
        try {
            OutgoingRequestBuilder builder = new OutgoingRequestBuilder((byte) 5);
            builder.url(str);
            request = builder.build();
        } catch (IllegalArgumentException e) {
            e.getMessage();
            resetState();
            return;
        }
        // Cleared before the new socket opens, so a snapshot from an earlier connection cannot
        // count for this one.
        this.snapshotReceived = false;
        NetworkClient client = this.httpClient;
        ListenerAdapter listener = new ListenerAdapter(this, (byte) 20);
        client.getClass();
        LiveSocket real = new LiveSocket(TaskQueueRunner.instance, request, listener, new Random(), client.pingInterval, client.minWebSocketMessageToCompress);
        // The caller may not set this header itself, because the upgrade request below adds its
        // own permessage-deflate offer.
        if (((HeaderSet) request.headers).get("Sec-WebSocket-Extensions") != null) {
            real.failWebSocket(new ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'"));
        } else {
            // Derives a client limited to the HTTP/1.1 protocol list for the WebSocket upgrade,
            // and copies every other setting from the shared client.
            NetworkClientBuilder clientBuilder = new NetworkClientBuilder();
            clientBuilder.dispatcher = client.dispatcher;
            clientBuilder.connectionPool = client.connectionPool;
            CollectionUtil.addAllTo(client.interceptors, clientBuilder.interceptors);
            CollectionUtil.addAllTo(client.networkInterceptors, clientBuilder.networkInterceptors);
            clientBuilder.eventListenerFactory = client.eventListenerFactory;
            clientBuilder.retryOnConnectionFailure = client.retryOnConnectionFailure;
            clientBuilder.authenticator = client.authenticator;
            clientBuilder.followRedirects = client.followRedirects;
            clientBuilder.followSslRedirects = client.followSslRedirects;
            clientBuilder.cookieJar = client.cookieJar;
            clientBuilder.cache = client.cache;
            clientBuilder.dns = client.dns;
            clientBuilder.proxy = client.proxy;
            clientBuilder.proxySelector = client.proxySelector;
            clientBuilder.proxyAuthenticator = client.proxyAuthenticator;
            clientBuilder.socketFactory = client.socketFactory;
            clientBuilder.connectionSpecs = client.connectionSpecs;
            clientBuilder.protocols = client.protocols;
            clientBuilder.hostnameVerifier = client.hostnameVerifier;
            clientBuilder.certificatePinner = client.certificatePinner;
            clientBuilder.certificateChainCleaner = client.certificateChainCleaner;
            clientBuilder.callTimeout = client.callTimeout;
            clientBuilder.connectTimeout = client.connectTimeout;
            clientBuilder.readTimeout = client.readTimeout;
            clientBuilder.writeTimeout = client.writeTimeout;
            clientBuilder.pingInterval = client.pingInterval;
            clientBuilder.minWebSocketMessageToCompress = (short) client.minWebSocketMessageToCompress;
            clientBuilder.routeDatabase = client.routeDatabase;
            byte[] emptyBytes = TransportUtil.emptyByteArray;
            clientBuilder.eventListenerFactory = new FailureReporter((byte) 16);
            List of = LiveSocket.onlyHttp1;
            of.getClass();
            ArrayList mutableList = new ArrayList(of);
            WireProtocol priorKnowledge = WireProtocol.H2_PRIOR_KNOWLEDGE;
            if (!mutableList.contains(priorKnowledge)) {
                if (!mutableList.contains(WireProtocol.HTTP_1_1)) {
                    FailureReporter.failWithList(mutableList, "protocols must contain h2_prior_knowledge or http/1.1: ");
                    return;
                }
            }
            if (mutableList.contains(priorKnowledge) && mutableList.size() > 1) {
                FailureReporter.failWithList(mutableList, "protocols containing h2_prior_knowledge cannot use other protocols: ");
                return;
            }
            if (mutableList.contains(WireProtocol.HTTP_1_0)) {
                FailureReporter.failWithList(mutableList, "protocols must not contain http/1.0: ");
                return;
            } else {
                if (mutableList.contains(null)) {
                    Checks.throwIllegalArgument("protocols must not contain null");
                    return;
                }
                mutableList.remove(WireProtocol.SPDY_3);
                // The route database is dropped only when the protocol list actually changes, so
                // routes learned under other protocols are not reused.
                if (!mutableList.equals(clientBuilder.protocols)) {
                    clientBuilder.routeDatabase = null;
                }
                List unmodifiableList = Collections.unmodifiableList(mutableList);
                unmodifiableList.getClass();
                clientBuilder.protocols = unmodifiableList;
                NetworkClient buildClient = new NetworkClient(clientBuilder);
                OutgoingRequestBuilder builderWs = request.newBuilder();
                builderWs.header("Upgrade", "websocket");
                builderWs.header("Connection", "Upgrade");
                builderWs.header("Sec-WebSocket-Key", real.key);
                builderWs.header("Sec-WebSocket-Version", "13");
                builderWs.header("Sec-WebSocket-Extensions", "permessage-deflate");
                OutgoingRequest upgradeRequest = builderWs.build();
                NetworkCall call = new NetworkCall(buildClient, upgradeRequest, true);
                real.call = call;
                UpgradeCallback callback = new UpgradeCallback(real, upgradeRequest, (byte) 29);
                // A call can run only once; a second enqueue of the same call is rejected.
                if (!call.executed.compareAndSet(false, true)) {
                    Checks.throwIllegalState("Already Executed");
                    return;
                }
                PlatformSupport platform = PlatformSupport.instance;
                call.callStackTrace = PlatformSupport.instance.stackTraceForCloseable();
                CallDispatcher dispatcher = buildClient.dispatcher;
                QueuedCall queuedCall = new QueuedCall(call, callback);
                dispatcher.getClass();
                synchronized (dispatcher) {
                    ((ArrayDeque) dispatcher.readyAsyncCalls).add(queuedCall);
                }
                dispatcher.promoteAndExecute();
            }
        }
        // Stored only after the upgrade is queued; disconnect later cancels this socket's call.
        this.webSocket = real;
        this.connectJob = CoroutineBuilders.launch(this.scope, null, null, new FeedClientTask(this, null, (byte) 1), 3);
    }

    /**
     * Applies one server message to the state. Every message is counted, including ones that fail
     * to parse, and unparsable text is ignored.
     */
    public final void handleMessage(String text) {
        FeedStats stats = FeedStats.instance;
        FeedStats.receivedMessages++;
        JSONObject msg = null;
        try {
            msg = new JSONObject(text);
        } catch (Exception e) {
            return;
        }

        String type = msg.optString("type", "");
        if (type == null) return;
        switch (type) {
            // A snapshot replaces nodes and sessions completely and cancels the pending connect
            // task, since the connection is now confirmed.
            case "snapshot": {
                this.snapshotReceived = true;
                {
                    CoroutineJob job = this.connectJob;
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                this.connectedState.updateState(null, Boolean.TRUE);

                LinkedHashMap nm = new LinkedHashMap();
                {
                    JSONArray arr = msg.optJSONArray("nodes");
                    if (arr != null) {
                        if (arr.length() > 0) {
                            Objects.toString(arr.optJSONObject(0));
                        }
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
                // Callsigns seen only in sessions and containing '/' become placeholder nodes, but
                // only when a latitude and a longitude can be found. Lookup order is node.qth,
                // then node, then the item itself.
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
                                    Double lat = toDouble(qth == null ? null : qth.opt("lat"));
                                    if (lat == null) {
                                        Double lat2 = toDouble(nodeObj == null ? null : nodeObj.opt("lat"));
                                        if (lat2 == null) {
                                            lat2 = toDouble(item.opt("lat"));
                                            if (lat2 == null) continue;
                                        }
                                        lat = lat2;
                                    }
                                    // For longitude, qth is checked under both "long" and "lon"
                                    // before the node and the item.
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
                                    // A placeholder node is always offline and has no monitored
                                    // TGs; its isTalker value comes from the session's "active"
                                    // flag.
                                    FeedNode me = new FeedNode(callsign, false, active, tg, EmptyListValue.instance, loc, mlat, mlon);
                                    nm.put(callsign, me);
                                }
                            }
                        }
                    }
                }
                this.nodesState.updateState(null, nm);

                // Only the newest session per callsign is kept, across both the "sessions" and
                // "active" arrays; on equal timestamps the first one seen wins.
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
                                if (existing == null || sn.timestamp() > existing.timestamp()) {
                                    sp.put(sn.callsign, sn);
                                }
                            }
                        }
                    }
                }
                MutableSetting ss = this.sessionsState;
                List v = ListOps.toList(sp.values());
                SelectorFunction cmp = new SelectorFunction((byte) 12);
                List sv = ListOps.sortedWith(v, new ComparatorAdapter(cmp, (byte) 2));
                List host = ListOps.take(this.maxItems, sv);
                ss.updateState(null, host);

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
            case "talk_stop": {
                JSONObject sessionJson = msg.optJSONObject("session");
                if (sessionJson == null) {
                    return;
                }
                TalkSession session = parseSession(sessionJson);
                if (session == null) {
                    return;
                }
                // A talk event replaces any stored session with the same callsign, then the list
                // is re-sorted and trimmed to maxItems.
                ArrayList<TalkSession> withoutSame = new ArrayList<>();
                for (Object elem : (Iterable) this.sessionsState.getValue()) {
                    TalkSession s2 = (TalkSession) elem;
                    if (!s2.callsign.equals(session.callsign)) {
                        withoutSame.add(s2);
                    }
                }
                ArrayList adding = ListOps.plus(withoutSame, session);
                MutableSetting ss2 = this.sessionsState;
                List v2 = ListOps.sortedWith(adding, new ComparatorAdapter(new SelectorFunction((byte) 12), (byte) 2));
                List trimmed = ListOps.take(this.maxItems, v2);
                ss2.updateState(null, trimmed);
                break;
            }
            // Merges an update into an existing node. Fields absent or null in the message keep
            // their old values. For lat and lon the parsed value decides, so an unparsable
            // coordinate also keeps the old one.
            case "node_upsert": {
                JSONObject nodeObj = msg.optJSONObject("node");
                if (nodeObj == null) return;
                FeedNode incoming = parseNode(nodeObj);
                if (incoming == null) return;
                FeedNode existing = (FeedNode) ((Map) this.nodesState.getValue()).get(incoming.callsign);
                if (existing != null) {
                    String call = incoming.callsign;
                    boolean online = hasNonNullField(nodeObj, "online") ? incoming.online : existing.online;
                    boolean talk = hasNonNullField(nodeObj, "isTalker") ? incoming.isTalker : existing.isTalker;
                    int tg = hasNonNullField(nodeObj, "tg") ? incoming.tg : existing.tg;
                    List mon = hasNonNullField(nodeObj, "monitoredTGs") ? incoming.monitoredTGs : existing.monitoredTGs;
                    Object locOrNull = hasNonNullField(nodeObj, "location") ? incoming.location : existing.location;
                    Double lat = incoming.lat == null ? existing.lat : incoming.lat;
                    Double lon = incoming.lon == null ? existing.lon : incoming.lon;
                    incoming = new FeedNode(call, online, talk, tg, mon, (String) locOrNull, lat, lon);
                }
                MutableSetting nsState = this.nodesState;
                Map<String, FeedNode> map = (Map<String, FeedNode>) nsState.getValue();
                String key3 = incoming.callsign;
                Map merged;
                // When the map is empty, the result is a single-entry immutable map; otherwise the
                // old map is copied so earlier state values are never changed in place.
                if (map.isEmpty()) {
                    merged = Collections.singletonMap(key3, incoming);
                    merged.getClass();
                } else {
                    LinkedHashMap m = new LinkedHashMap(map);
                    m.put(key3, incoming);
                    merged = m;
                }
                nsState.updateState(null, merged);
                break;
            }
            // Removes the node and also every session with that callsign. Each state is written
            // only if something actually changed.
            case "node_remove": {
                String removeRaw = msg.optString("callsign");
                removeRaw.getClass();
                String removeStr = removeRaw.toUpperCase(Locale.ROOT);
                removeStr.getClass();
                if (removeStr.length() <= 0) {
                    removeStr = null;
                }
                if (removeStr == null) return;
                if (((Map) this.nodesState.getValue()).containsKey(removeStr)) {
                    MutableSetting ns = this.nodesState;
                    Map<String, FeedNode> cur = (Map<String, FeedNode>) ns.getValue();
                    LinkedHashMap m = new LinkedHashMap(cur);
                    m.remove(removeStr);
                    int sz = m.size();
                    Map newMap;
                    if (sz == 0) {
                        newMap = EmptyMapValue.instance;
                    } else if (sz != 1) {
                        newMap = m;
                    } else {
                        Map.Entry single = (Map.Entry) m.entrySet().iterator().next();
                        newMap = Collections.singletonMap(single.getKey(), single.getValue());
                        newMap.getClass();
                    }
                    ns.updateState(null, newMap);
                }
                Iterable keep = (Iterable) this.sessionsState.getValue();
                ArrayList rm = new ArrayList();
                for (Object el : keep) {
                    TalkSession s = (TalkSession) el;
                    if (!s.callsign.equals(removeStr)) {
                        rm.add(el);
                    }
                }
                if (rm.size() != ((List) this.sessionsState.getValue()).size()) {
                    MutableSetting ss3 = this.sessionsState;
                    ss3.updateState(null, rm);
                }
                break;
            }
        }
    }

    /**
     * Returns to the initial values: not connected, no nodes, no sessions.
     */
    public final void resetState() {
        Boolean b = Boolean.FALSE;
        MutableSetting cs = this.connectedState;
        cs.updateState(null, b);
        MutableSetting ns = this.nodesState;
        ns.updateState(null, EmptyMapValue.instance);
        MutableSetting ss = this.sessionsState;
        ss.updateState(null, EmptyListValue.instance);
    }

    /**
     * Cancels any earlier poll task before starting a new one, so at most one poll task runs at a
     * time.
     */
    public final void startPolling() {
        if (((Boolean) this.settings.useSpeaker.getValue()).booleanValue()) return;
        CoroutineJob prev = this.pollJob;
        if (prev != null) {
            prev.cancel(null);
        }
        FeedClientTask block = new FeedClientTask(this, null, (byte) 2);
        this.pollJob = CoroutineBuilders.launch(this.scope, null, null, block, 3);
    }

    /**
     * Cancels the socket call and both tasks, then clears all state. It is safe to call when
     * nothing is connected.
     */
    public final void disconnect() {
        LiveSocket ws = this.webSocket;
        if (ws != null) {
            NetworkCall call = ws.call;
            call.getClass();
            call.cancel();
        }
        this.webSocket = null;
        CoroutineJob pj = this.pollJob;
        if (pj != null) {
            pj.cancel(null);
        }
        this.pollJob = null;
        CoroutineJob cj = this.connectJob;
        if (cj != null) {
            cj.cancel(null);
        }
        this.connectJob = null;
        this.resetState();
    }
}
