/*
 * Runnable that closes up to three sockets of one connection in a fixed order: TLS first, then the
 * plain TCP socket, then UDP. Null sockets are skipped.
 */
package unnamed;

import java.net.DatagramSocket;
import java.net.Socket;

/** Closes the sockets of an ended connection off the caller's thread. */
public final class CloseSocketsTask implements Runnable {
    public final DatagramSocket udpSocket;
    public final Socket tcpSocket;
    public final Socket tlsSocket;
    public final byte kind;

    public CloseSocketsTask(DatagramSocket udpSocket, Socket tcpSocket, Socket tlsSocket, byte kind) {
        this.udpSocket = udpSocket;
        this.tcpSocket = tcpSocket;
        this.tlsSocket = tlsSocket;
        this.kind = kind;
    }

    @Override
    public void run() {
        // A failing TLS or TCP close is swallowed, so the remaining sockets are still closed.
        try {
            if (tlsSocket != null) {
                tlsSocket.close();
            }
        } catch (Exception ignored) {
        }
        try {
            if (tcpSocket != null) {
                tcpSocket.close();
            }
        } catch (Exception ignored) {
        }
        if (udpSocket != null) {
            udpSocket.close();
        }
    }
}
