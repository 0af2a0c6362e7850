/*
 * Stub: a loopback DNS responder for the reflector's SRV lookup (_svxreflector._tcp.<domain>).
 * It answers SRV queries over UDP from the records it is given and NXDOMAIN for anything else;
 * dnsjava builds and parses the messages. Point the client at it with the dnsjava system
 * property dns.server=127.0.0.1:<port>.
 *
 * Run: java -cp dnsjava.jar stubs/dns/SrvResponder.java <port> <name>=<priority>:<weight>:<port>:<target> ...
 * In a test: SrvResponder.start(0, Map.of("_svxreflector._tcp.example.test.", "10:5:5300:localhost."))
 */
package dns;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

public final class SrvResponder implements Runnable {
    private final DatagramSocket socket;
    private final Map<String, String> records;

    private SrvResponder(DatagramSocket socket, Map<String, String> records) {
        this.socket = socket;
        this.records = records;
    }

    /** Starts answering on 127.0.0.1:port (0 picks a free port); returns the socket to read the port from and close. */
    public static DatagramSocket start(int port, Map<String, String> records) throws Exception {
        DatagramSocket socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new SrvResponder(socket, records), "srv-responder");
        thread.setDaemon(true);
        thread.start();
        return socket;
    }

    @Override
    public void run() {
        // Queries are read over UDP only, into 512 bytes. A DNS server also answers over TCP,
        // which this stub doesn't listen on.
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = answer(new Message(java.util.Arrays.copyOf(packet.getData(), packet.getLength())));
                socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (Exception e) {
                // closed or malformed: keep serving until closed
            }
        }
    }

    private byte[] answer(Message query) throws Exception {
        Record question = query.getQuestion();
        Message response = new Message(query.getHeader().getID());
        response.getHeader().setFlag(Flags.QR);
        response.getHeader().setFlag(Flags.AA);
        if (query.getHeader().getFlag(Flags.RD)) {
            response.getHeader().setFlag(Flags.RD);
        }
        response.addRecord(question, Section.QUESTION);
        String name = question.getName().toString();
        // Each name maps to one record, so an answer holds at most one SRV record, while DNS lets
        // a name carry several with their own priorities and weights.
        String value = records.get(name);
        if (question.getType() == Type.SRV && value != null) {
            String[] parts = value.split(":");
            response.addRecord(new SRVRecord(question.getName(), DClass.IN, 60,
                    Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                    Name.fromString(parts[3])), Section.ANSWER);
        } else if (value == null) {
            response.getHeader().setRcode(Rcode.NXDOMAIN);
        }
        return response.toWire();
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> records = new LinkedHashMap<>();
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            records.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        DatagramSocket socket = start(Integer.parseInt(args[0]), records);
        System.out.println("SRV responder on 127.0.0.1:" + socket.getLocalPort());
        Thread.currentThread().join();
    }
}
