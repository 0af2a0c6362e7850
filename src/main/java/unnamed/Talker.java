/*
 * Immutable value for one talker, identified by talkgroup number and callsign. Its equality, hash
 * and text form are all built from both fields.
 */
package unnamed;

/**
 * One active talker.
 *
 * tg:       Talkgroup the talker was heard on.
 * callsign: Callsign of the talker.
 */
public final class Talker {
    public final long tg;
    public final String callsign;

    public Talker(long tg, String callsign) {
        // getClass() throws NullPointerException for a null callsign, so hashCode can later call
        // it without a check.
        callsign.getClass();
        this.tg = tg;
        this.callsign = callsign;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Talker)) return false;
        Talker talker = (Talker) other;
        if (this.tg != talker.tg) return false;
        if (!ConstantTime.areEqual(this.callsign, talker.callsign)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, a callsign hash h with tg 5 gives h + 155.
        return this.callsign.hashCode() + Long.hashCode(this.tg) * 31;
    }

    @Override
    public final String toString() {
        return "Talker(tg=" + this.tg + ", callsign=" + this.callsign + ")";
    }
}
