/*
 * Stub: a loopback stand-in for the SvxReflector server, reflector protocol 2 (the app's client
 * announces 2.3 for callsign + password profiles; Debian's svxreflector 19.09 speaks only 1.0).
 * Written from the protocol as the app's client frames it (ConnectionController, ReflectorConnector,
 * PttDispatcher):
 * - TCP frames: a uint32 big-endian length, then the body: uint16 type and fields (uint16/uint32
 *   big-endian, strings as uint16 length + UTF-8). ProtoVer(5) 2.x -> AuthChallenge(10: 20 random
 *   bytes) -> AuthResponse(11: callsign, HMAC-SHA1 of the challenge keyed with the password) ->
 *   AuthOk(12) + ServerInfo(100: uint32 client id, node list, codec list) or Error(13) and close.
 *   A newer major version gets ProtoVerDowngrade(6) to 2.0. Then SelectTG(106: uint32 tg),
 *   TgMonitor(107: uint16 count, uint32 tgs), NodeInfo(111: length-prefixed fields, the JSON last);
 *   the stub sends NodeJoined(102)/NodeLeft(103), TalkerStart(104)/TalkerStop(105: uint32 tg,
 *   callsign) to the clients that select or monitor the tg, and a Heartbeat(1) every 10 s.
 * - UDP on the same port: uint16 type, client id, sequence; Audio(101) adds uint16 length + Opus.
 *   Audio from the talker of a tg goes to the other clients that select it; FlushSamples(102) or
 *   1 s without audio ends the talk (TalkerStop, FlushSamples on); heartbeats are answered.
 * In a test: new ReflectorStub(0, Map.of("N0CALL", "secret")), getPort(), selectedTg(callsign),
 * nodeInfo(callsign), close(). Run: java stubs/reflector/ReflectorStub.java <port> CALL=password ...
 * It prints a line for each login, refusal, talk-group select and monitor, NodeInfo, talker start and stop.
 */
package reflector;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ReflectorStub implements AutoCloseable {
    static final int HEARTBEAT = 1, PROTO_VER = 5, PROTO_VER_DOWNGRADE = 6, AUTH_CHALLENGE = 10, AUTH_RESPONSE = 11,
            AUTH_OK = 12, ERROR = 13, SERVER_INFO = 100, NODE_JOINED = 102, NODE_LEFT = 103, TALKER_START = 104,
            TALKER_STOP = 105, SELECT_TG = 106, TG_MONITOR = 107, NODE_INFO = 111;
    static final int UDP_HEARTBEAT = 1, UDP_AUDIO = 101, UDP_FLUSH = 102, UDP_FLUSHED = 103;
    static final long TALKER_TIMEOUT_MS = 1000;

    private final Map<String, String> passwords;
    private final ServerSocket tcp;
    private final DatagramSocket udp;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "reflector-timer"));
    private final SecureRandom random = new SecureRandom();
    private final List<Client> clients = new ArrayList<>();          // guarded by this
    private final Map<Long, Client> talkers = new HashMap<>();      // tg -> talking client, guarded by this
    private final Map<String, String> nodeInfo = new ConcurrentHashMap<>();
    private int nextClientId = 1;

    /** Listens on 127.0.0.1:port for TCP and UDP (0: a free port); passwords maps callsign to password. */
    public ReflectorStub(int port, Map<String, String> passwords) throws IOException {
        this.passwords = passwords;
        tcp = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        udp = new DatagramSocket(tcp.getLocalPort(), InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop, "reflector-tcp").start();
        daemon(this::udpLoop, "reflector-udp").start();
        timer.scheduleAtFixedRate(this::endIdleTalkers, 100, 100, TimeUnit.MILLISECONDS);
        timer.scheduleAtFixedRate(() -> sendToAll(new Msg(HEARTBEAT).array()), 10, 10, TimeUnit.SECONDS);
    }

    public int getPort() {
        return tcp.getLocalPort();
    }

    /** The last NodeInfo JSON the client with this callsign sent, or null. */
    public String nodeInfo(String callsign) {
        return nodeInfo.get(callsign);
    }

    /** The talk group the logged-in client with this callsign selects (0: none), or null when not logged in. */
    public synchronized Long selectedTg(String callsign) {
        Client c = byCallsign(callsign);
        return c == null ? null : c.tg;
    }

    @Override
    public void close() throws IOException {
        timer.shutdownNow();
        tcp.close();
        udp.close();
        synchronized (this) {
            for (Client c : new ArrayList<>(clients)) c.close();
        }
    }

    private static void log(String line) {
        System.out.println(line);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private void acceptLoop() {
        while (!tcp.isClosed()) {
            try {
                Client c = new Client(tcp.accept());
                synchronized (this) { clients.add(c); }
                daemon(c, "reflector-client").start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private synchronized void handleTcp(Client c, ByteBuffer in) {
        int type = u16(in);
        if (c.callsign == null) {
            if (type == PROTO_VER) {
                int major = u16(in), minor = u16(in);
                if (major == 2) {
                    c.challenge = new byte[20];
                    random.nextBytes(c.challenge);
                    c.send(new Msg(AUTH_CHALLENGE).u16(c.challenge.length).bytes(c.challenge).array());
                } else if (major > 2) {
                    c.send(new Msg(PROTO_VER_DOWNGRADE).u16(2).u16(0).array());
                } else {
                    refuse(c, "Unsupported protocol version " + major + "." + minor);
                }
            } else if (type == AUTH_RESPONSE && c.challenge != null) {
                String callsign = str(in);
                byte[] digest = new byte[u16(in)];
                in.get(digest);
                String password = passwords.get(callsign);
                if (password == null || !MessageDigest.isEqual(hmacSha1(password, c.challenge), digest)
                        || byCallsign(callsign) != null) {
                    refuse(c, callsign, "Access denied");
                } else {
                    join(c, callsign);
                }
            } else if (type != HEARTBEAT) {
                refuse(c, "Protocol error");
            }
            return;
        }
        switch (type) {
            case SELECT_TG:
                long tg = u32(in);
                if (tg != c.tg) endTalk(c);
                c.tg = tg;
                log(c.callsign + " selects TG " + tg);
                break;
            case TG_MONITOR:
                Set<Long> tgs = new HashSet<>();
                for (int n = u16(in); n > 0; n--) tgs.add(u32(in));
                c.monitored = tgs;
                log(c.callsign + " monitors TGs " + tgs);
                break;
            case NODE_INFO:
                String json = null;
                while (in.remaining() >= 2) json = str(in);
                if (json != null) nodeInfo.put(c.callsign, json);
                log("NodeInfo from " + c.callsign + ": " + json);
                break;
            // Heartbeats that clients send over TCP are dropped here, and no heartbeat timer runs
            // per client, so a client that goes silent stays logged in until its socket closes;
            // the real SvxReflector disconnects a client whose heartbeats stop arriving.
            default:
                // heartbeat replies and messages this stand-in has no use for
                break;
        }
    }

    private void join(Client c, String callsign) {
        if (nextClientId > 0xffff) nextClientId = 1;
        c.id = nextClientId++;
        Msg info = new Msg(SERVER_INFO).u32(c.id);
        List<String> nodes = new ArrayList<>();
        for (Client o : clients) if (o.callsign != null) nodes.add(o.callsign);
        info.u16(nodes.size());
        for (String node : nodes) info.str(node);
        info.u16(1).str("OPUS");
        c.send(new Msg(AUTH_OK).array());
        c.send(info.array());
        sendToAll(new Msg(NODE_JOINED).str(callsign).array());
        c.callsign = callsign;
        log(callsign + " logged in (client " + c.id + ")");
    }

    private void refuse(Client c, String reason) {
        refuse(c, String.valueOf(c.socket.getRemoteSocketAddress()), reason);
    }

    private void refuse(Client c, String who, String reason) {
        log("refused " + who + ": " + reason);
        c.send(new Msg(ERROR).str(reason).array());
        c.close();
    }

    private synchronized void dropped(Client c) {
        if (!clients.remove(c) || c.callsign == null) return;
        endTalk(c);
        sendToAll(new Msg(NODE_LEFT).str(c.callsign).array());
    }

    private synchronized void sendToAll(byte[] message) {
        for (Client o : clients) if (o.callsign != null) o.send(message);
    }

    private void udpLoop() {
        byte[] buffer = new byte[65536];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                handleUdp(ByteBuffer.wrap(Arrays.copyOf(buffer, packet.getLength())), (InetSocketAddress) packet.getSocketAddress());
            } catch (Exception e) {
                // closed or malformed: keep serving until closed
            }
        }
    }

    private synchronized void handleUdp(ByteBuffer in, InetSocketAddress from) {
        int type = u16(in), id = u16(in);
        u16(in); // the sender's sequence number
        Client c = null;
        for (Client o : clients) {
            if (o.callsign != null && o.id == id && o.socket.getInetAddress().equals(from.getAddress())) c = o;
        }
        if (c == null) return;
        c.udpAddress = from;
        if (type == UDP_HEARTBEAT) {
            sendUdp(c, UDP_HEARTBEAT, new byte[0]);
        } else if (type == UDP_AUDIO && c.tg != 0) {
            byte[] audio = new byte[u16(in)];
            in.get(audio);
            Client talker = talkers.get(c.tg);
            if (talker == null) {
                talkers.put(c.tg, c);
                log("talker start: " + c.callsign + " on TG " + c.tg);
                sendToTg(c.tg, new Msg(TALKER_START).u32(c.tg).str(c.callsign).array());
            } else if (talker != c) {
                return;
            }
            c.lastAudio = System.currentTimeMillis();
            byte[] payload = ByteBuffer.allocate(2 + audio.length).putShort((short) audio.length).put(audio).array();
            for (Client o : clients) if (o != c && o.callsign != null && o.tg == c.tg) sendUdp(o, UDP_AUDIO, payload);
        } else if (type == UDP_FLUSH) {
            endTalk(c);
            sendUdp(c, UDP_FLUSHED, new byte[0]);
        }
    }

    /** Ends c's talk on its tg, if it is talking: TalkerStop, and FlushSamples to the listeners. */
    private void endTalk(Client c) {
        if (c.tg == 0 || talkers.get(c.tg) != c) return;
        talkers.remove(c.tg);
        log("talker stop: " + c.callsign + " on TG " + c.tg);
        sendToTg(c.tg, new Msg(TALKER_STOP).u32(c.tg).str(c.callsign).array());
        for (Client o : clients) if (o != c && o.callsign != null && o.tg == c.tg) sendUdp(o, UDP_FLUSH, new byte[0]);
    }

    private synchronized void endIdleTalkers() {
        long now = System.currentTimeMillis();
        for (Client c : new ArrayList<>(talkers.values())) if (now - c.lastAudio > TALKER_TIMEOUT_MS) endTalk(c);
    }

    private void sendToTg(long tg, byte[] message) {
        for (Client o : clients) if (o.callsign != null && (o.tg == tg || o.monitored.contains(tg))) o.send(message);
    }

    private void sendUdp(Client to, int type, byte[] rest) {
        if (to.udpAddress == null) return;
        byte[] packet = new Msg(type).u16(to.id).u16(to.udpSequence++ & 0xffff).bytes(rest).array();
        try {
            udp.send(new DatagramPacket(packet, packet.length, to.udpAddress));
        } catch (IOException e) {
            // the client's UDP side is gone; its TCP side decides when it leaves
        }
    }

    private Client byCallsign(String callsign) {
        for (Client o : clients) if (callsign.equals(o.callsign)) return o;
        return null;
    }

    private static byte[] hmacSha1(String password, byte[] challenge) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(password.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(challenge);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int u16(ByteBuffer in) {
        return in.getShort() & 0xffff;
    }

    private static long u32(ByteBuffer in) {
        return in.getInt() & 0xffffffffL;
    }

    private static String str(ByteBuffer in) {
        byte[] text = new byte[u16(in)];
        in.get(text);
        return new String(text, StandardCharsets.UTF_8);
    }

    /** A message body under construction: big-endian fields after the uint16 type. */
    static final class Msg {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Msg(int type) {
            u16(type);
        }

        Msg u16(int value) {
            bytes.write(value >>> 8);
            bytes.write(value);
            return this;
        }

        Msg u32(long value) {
            return u16((int) (value >>> 16) & 0xffff).u16((int) value & 0xffff);
        }

        Msg bytes(byte[] data) {
            bytes.write(data, 0, data.length);
            return this;
        }

        Msg str(String text) {
            byte[] data = text.getBytes(StandardCharsets.UTF_8);
            return u16(data.length).bytes(data);
        }

        byte[] array() {
            return bytes.toByteArray();
        }
    }

    /** One TCP connection; callsign is set once it has logged in. */
    final class Client implements Runnable {
        final Socket socket;
        final OutputStream out;
        int id;
        String callsign;
        byte[] challenge;
        long tg;
        Set<Long> monitored = new HashSet<>();
        InetSocketAddress udpAddress;
        int udpSequence;
        long lastAudio;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < 2 || length >= 1000000) break;
                    byte[] body = new byte[length];
                    in.readFully(body);
                    try {
                        handleTcp(this, ByteBuffer.wrap(body));
                    } catch (RuntimeException e) {
                        // a malformed message is skipped
                    }
                }
            } catch (IOException e) {
                // closed by either side
            }
            close();
            dropped(this);
        }

        void send(byte[] body) {
            try {
                synchronized (out) {
                    out.write(ByteBuffer.allocate(4).putInt(body.length).array());
                    out.write(body);
                    out.flush();
                }
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> passwords = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            passwords.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        ReflectorStub stub = new ReflectorStub(Integer.parseInt(args[0]), passwords);
        System.out.println("Reflector stub on 127.0.0.1:" + stub.getPort());
        Thread.currentThread().join();
    }
}
