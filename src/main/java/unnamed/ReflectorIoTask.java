/*
 * Runs one socket job for the reflector client, chosen by kind, with its input in captured; the
 * two invoke arguments are ignored. Kind 12 sends the byte array in captured as one
 * length-prefixed frame on the client's TCP output. Any other kind reads datagrams from the
 * DatagramSocket in captured and hands each one to the client's handleUdpPacket. The reading goes
 * on until connectPending is cleared elsewhere or the socket closes.
 */
package unnamed;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The reflector client's socket bodies: kind 12 writes one framed TCP message, kind 13 reads UDP
 * datagrams until the connection ends. The same bodies are cases 12 and 13 of the merged
 * TaskSuspendLambda, which is not in the build (README); this launches as a coroutine body that
 * finishes without suspending.
 */
public final class ReflectorIoTask implements Function2<Object, Object, Object> {
    public final ReflectorClient client;
    public final Object captured;
    public final byte kind;

    public ReflectorIoTask(ReflectorClient client, Object captured, byte kind) {
        this.client = client;
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        if (this.kind == 12) {
            OutputStream output = this.client.tcpOutput;
            if (output != null) {
                try {
                    // Frame: 4-byte big-endian length followed by the payload.
                    byte[] payload = (byte[]) this.captured;
                    // Example: a 300-byte payload gives the header bytes 00 00 01 2C, so the
                    // reader knows the frame ends 300 bytes later.
                    byte[] header = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(payload.length).array();
                    // Locks the client so header and payload from concurrent sends are not interleaved.
                    synchronized (this.client) {
                        output.write(header);
                        output.write(payload);
                        output.flush();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            return Unit.INSTANCE;
        }
        // Every kind other than 12 reaches this point, so captured must then be a DatagramSocket,
        // or this cast throws before the loop starts.
        DatagramSocket socket = (DatagramSocket) this.captured;
        // 65536 bytes holds any UDP datagram, so none is truncated.
        byte[] buffer = new byte[65536];
        DatagramPacket packet = new DatagramPacket(buffer, 65536);
        // Receives until connectPending clears or the socket closes; a timeout only rechecks those,
        // and any other error ends the loop.
        while (this.client.connectPending && !socket.isClosed()) {
            try {
                socket.receive(packet);
                // The copy holds only the bytes just received; a 120-byte datagram yields a
                // 120-byte array, so handleUdpPacket never sees bytes left in the shared buffer by
                // a longer earlier datagram.
                this.client.handleUdpPacket(Arrays.copyOf(buffer, packet.getLength()));
            } catch (SocketTimeoutException e) {
                continue;
            } catch (Exception e) {
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
