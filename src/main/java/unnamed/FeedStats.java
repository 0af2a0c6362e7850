/*
 * A static volatile counter of received feed messages, readable from any thread, alongside a
 * shared instance.
 */
package unnamed;

/** Counters of the live feed (FeedClient counts every message it receives). */
public final class FeedStats {
    public static final FeedStats instance = new FeedStats();
    public static volatile long receivedMessages;
}
