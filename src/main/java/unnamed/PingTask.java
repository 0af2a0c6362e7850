/*
 * Timeout task for a connection: on timeout it calls closeLater(9), then schedules a ping only
 * when every earlier ping has been answered.
 */
package unnamed;

import java.net.SocketTimeoutException;

public final class PingTask extends TimeoutTask {
    public final TimeoutOwner connection;

    public PingTask(TimeoutOwner timeoutOwner) {
        this.connection = timeoutOwner;
    }

    @Override // unnamed.TimeoutTask
    public final void onTimeout() {
        this.connection.closeLater(9);
        PingState pingState = this.connection.pingState;
        synchronized (pingState) {
            // Fewer pongs than pings means one is still outstanding, so no new ping is sent.
            // Example: 2 sent and 1 received returns here.
            if (pingState.pongsReceived < pingState.pingsSent) {
                return;
            }
            pingState.pingsSent++;
            // The next pong is due one second (1,000,000,000 ns) from now; the ping itself is
            // scheduled with zero delay.
            pingState.pongDeadline = System.nanoTime() + 1000000000L;
        }
        pingState.taskScheduler.schedule(new PingRunnable(StringBuilders.appendAll(new StringBuilder(), pingState.name, " ping"), pingState, (byte) 0), 0L);
    }

    public final void throwIfTimedOut() throws SocketTimeoutException {
        if (hasTimedOut()) {
            throw new SocketTimeoutException("timeout");
        }
    }
}
