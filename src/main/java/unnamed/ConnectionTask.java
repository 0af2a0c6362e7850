/*
 * Runs one stream-connection operation as a scheduled task, chosen by kind. Kind 0 writes a ping
 * carrying both ids. Kind 1 drops the first id from the connection's pending pushes. Other kinds
 * write a reset with both ids. A failed write closes the connection and passes the IOException
 * along. Each branch returns -1L.
 */
package unnamed;

import java.io.IOException;

public final class ConnectionTask extends ScheduledTask {
    public final byte kind;
    public final StreamConnection owner;
    public final int firstId;
    public final int secondId;

    public ConnectionTask(String name, StreamConnection owner, int firstId, int secondId, byte kind) {
        super(name, true);
        this.kind = kind;
        this.owner = owner;
        this.firstId = firstId;
        this.secondId = secondId;
    }

    @Override
    public final long runOnce() {
        switch (kind) {
            case 0:
                {
                    StreamConnection owner = this.owner;
                    int firstId = this.firstId;
                    int secondId = this.secondId;
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        owner.writer.ping(firstId, secondId, true);
                    } catch (IOException exception) {
                        // A failed ping closes the whole connection, passing 2 for both close
                        // codes and the cause.
                        owner.close(2, 2, exception);
                    }
                    return -1L;
                }
            case 1:
                {
                    PushObserver registry = owner.pushObserver;
                    int secondId = this.secondId;
                    registry.getClass();
                    if (secondId == 0) {
                        throw null;
                    }
                    // Holds the connection's own monitor while removing the id from pendingPushes.
                    synchronized (owner) {
                        owner.pendingPushes.remove(this.firstId);
                    }
                    return -1L;
                }
            default:
                {
                    StreamConnection owner = this.owner;
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        int firstId = this.firstId;
                        int secondId = this.secondId;
                        if (secondId == 0) {
                            throw null;
                        }
                        owner.writer.reset(firstId, secondId);
                    } catch (IOException exception) {
                        // A failed reset closes the connection the same way a failed ping does.
                        owner.close(2, 2, exception);
                    }
                    return -1L;
                }
        }
    }
}
