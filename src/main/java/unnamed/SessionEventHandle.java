/*
 * Immutable set of three durations that the no-argument constructor fixes from the counts 45, 5
 * and 5 passed to DurationFactory.toDuration. equals compares the three stored longs. hashCode and
 * toString also include TimeSourceHolder.CURRENT, which equals does not look at.
 */
package unnamed;

public final class SessionEventHandle {
    public final long initialTimeout;
    public final long additionalTime;
    public final long idleTimeout;

    public SessionEventHandle() {
        DefaultRenderer durationDefault = DurationUtil.DEFAULT;
        long initial = DurationFactory.toDuration(45);
        long additional = DurationFactory.toDuration(5);
        long idle = DurationFactory.toDuration(5);
        this.initialTimeout = initial;
        this.additionalTime = additional;
        this.idleTimeout = idle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SessionEventHandle)) {
                return false;
            }
            SessionEventHandle sessionEventHandle = (SessionEventHandle) obj;
            long otherInitial = sessionEventHandle.initialTimeout;
            DefaultRenderer durationDefault = DurationUtil.DEFAULT;
            // The durations are compared as their stored long values, so any field that differs
            // makes the objects unequal.
            if (this.initialTimeout != otherInitial || this.additionalTime != sessionEventHandle.additionalTime || this.idleTimeout != sessionEventHandle.idleTimeout) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        DefaultRenderer durationDefault = DurationUtil.DEFAULT;
        // Adds TimeSourceHolder.CURRENT's hash to a 31-based mix of the three durations in the
        // order initial, additional, idle.
        return TimeSourceHolder.CURRENT.hashCode() + StringJoiner.mixLong(StringJoiner.mixLong(Long.hashCode(this.initialTimeout) * 31, 31, this.additionalTime), 31, this.idleTimeout);
    }

    @Override
    public final String toString() {
        // Each duration is formatted with DurationUtil.format, followed by the current time
        // source.
        return "TimeoutOptions(initialTimeout=" + ((Object) DurationUtil.format(this.initialTimeout)) + ", additionalTime=" + ((Object) DurationUtil.format(this.additionalTime)) + ", idleTimeout=" + ((Object) DurationUtil.format(this.idleTimeout)) + ", timeSource=" + TimeSourceHolder.CURRENT + ')';
    }
}
