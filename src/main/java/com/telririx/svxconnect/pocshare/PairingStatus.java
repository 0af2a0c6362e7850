/*
 * Reduces a PairingOutcome to one of three statuses: Active with its view, Ended with terminal
 * state and reason, or PairingFailed with a coarse FailureReason. The static classify delegates to
 * the Companion singleton, and neither keeps state between calls.
 */
package com.telririx.svxconnect.pocshare;

import unnamed.ConstantTime;
import unnamed.PairingStates;

public abstract class PairingStatus {

    /** The pairing is active. */
    public static final class Active extends PairingStatus {
        /**
         * The view is the whole server response that classify found in the "active" state.
         */
        private final PairingView view;

        public Active(PairingView view) { this.view = view; }

        public PairingView getView() { return view; }
    }

    /** Terminal: the pairing reached an ended state. */
    public static final class Ended extends PairingStatus {
        private final String state;       // terminal
        private final String endReason;   // may be null

        public Ended(String state, String endReason) {
            this.state = state;
            this.endReason = endReason;
        }

        public String getState() { return state; }
        public String getEndReason() { return endReason; }
    }

    /** The pairing could not be read or is in an unexpected state. */
    public static final class PairingFailed extends PairingStatus {
        /**
         * The reason is the single detail callers get about why reading the pairing failed.
         */
        private final FailureReason why;

        public PairingFailed(FailureReason why) { this.why = why; }

        public FailureReason getWhy() { return why; }
    }

    /**
     * The private constructor limits subclasses to the three nested ones.
     */
    private PairingStatus() { }

    public enum FailureReason { TRANSPORT, NOT_FOUND, UPGRADE_REQUIRED, OTHER }

    /**
     * The Companion singleton holds classify.
     */
    public static final Companion Companion = new Companion();

    /** Static form of {@link Companion#classify}, as Kotlin callers write it. */
    public static PairingStatus classify(PairingOutcome outcome) {
        return Companion.classify(outcome);
    }

    /** Maps a server outcome to a pairing status. */
    public static final class Companion {
        public PairingStatus classify(PairingOutcome outcome) {
            if (outcome instanceof PairingOutcome.Ok) {
                PairingOutcome.Ok ok = (PairingOutcome.Ok) outcome;
                String state = ok.getView().getState();
                // Only the exact state "active" yields Active.
                if (ConstantTime.areEqual(state, "active")) return new Active(ok.getView());
                // Any ended state keeps its end reason, which outcomeText can later turn into
                // text.
                if (state != null && PairingStates.INSTANCE.isEnded(state)) {
                    return new Ended(state, ok.getView().getEndReason());
                }
                // Any other state, including null or an unknown value, counts as a failure.
                return new PairingFailed(FailureReason.OTHER);
            }
            if (outcome instanceof PairingOutcome.Err) {
                PairingOutcome.Err err = ((PairingOutcome.Err) outcome);
                FailureReason reason;
                // The error code is checked before HTTP status, so code "not_found" with status
                // 426 gives NOT_FOUND; without that code, 426 gives UPGRADE_REQUIRED.
                if (ConstantTime.areEqual(err.getCode(), "not_found")) {
                    reason = FailureReason.NOT_FOUND;
                } else if (err.getHttp() == 426) {
                    reason = FailureReason.UPGRADE_REQUIRED;
                } else {
                    reason = FailureReason.OTHER;
                }
                return new PairingFailed(reason);
            }
            if (outcome instanceof PairingOutcome.Transport) {
                return new PairingFailed(FailureReason.TRANSPORT);
            }
            // Any other outcome type, including null, returns null, so callers must handle a null
            // status.
            return null;
        }

        private Companion() { }
    }
}
