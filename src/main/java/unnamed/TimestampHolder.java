/*
 * Immutable Timestamped value that keeps one long timestamp fixed at construction.
 */
package unnamed;

public final class TimestampHolder implements Timestamped {
    public final long timestamp;

    public TimestampHolder(final long timestamp) {
        this.timestamp = timestamp;
    }
}
