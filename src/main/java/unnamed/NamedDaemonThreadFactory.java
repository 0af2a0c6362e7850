/*
 * ThreadFactory whose kind byte fixes the name of every thread it makes; all threads are daemons,
 * so they do not keep the JVM running.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Creates named daemon threads for the audio control and tone workers.
 */
public final class NamedDaemonThreadFactory implements ThreadFactory {
    public final byte kind;

    public NamedDaemonThreadFactory(byte x) {
        kind = x;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // kind 0 names threads AudioControl and any other value gives AudioTone; threads from one
        // factory all share one name.
        byte pos = kind;
        switch (pos) {
            case 0: {
                Thread thread = new Thread(runnable, "AudioControl");
                thread.setDaemon(true);
                return thread;
            }
            default: {
                Thread thread2 = new Thread(runnable, "AudioTone");
                thread2.setDaemon(true);
                return thread2;
            }
        }
    }
}
