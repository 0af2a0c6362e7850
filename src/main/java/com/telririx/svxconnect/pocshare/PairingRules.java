/*
 * Stateless pairing rules that callers reach through INSTANCE. claimInfo checks a server
 * PairingView and turns it into a ClaimInfo, or returns null. verify checks a revealed nonce
 * against the handset commitment, and only a match yields a SAS. pinnedValuesChanged compares a
 * view's encoded key and commitment with bytes the caller already holds. conflict and outcomeText
 * turn states and end reasons into a decision and into user-facing title/message pairs.
 */
package com.telririx.svxconnect.pocshare;

import java.util.Arrays;

import unnamed.ConstantTime;
import kotlin.Pair;
import unnamed.PairingStates;
import unnamed.PocShareCrypto;

public final class PairingRules {

    /**
     * The class keeps no fields, so one shared instance serves every caller.
     */
    public static final PairingRules INSTANCE = new PairingRules();

    private PairingRules() {
    }

    /** Validated fields taken from a pairing view. */
    public static final class ClaimInfo {
        private final String pairingId;
        private final byte[] pocPublicKey;
        private final byte[] pocCommit;
        private final String deviceLabel;
        /**
         * When built by claimInfo this is always at least 1.
         */
        private final int maxBundleVersion;

        /**
         * The byte arrays are stored as passed, with no copy, so the caller and this object share
         * them.
         */
        public ClaimInfo(String pairingId, byte[] pocPublicKey, byte[] pocCommit,
                         String deviceLabel, int maxBundleVersion) {
            this.pairingId = pairingId;
            this.pocPublicKey = pocPublicKey;
            this.pocCommit = pocCommit;
            this.deviceLabel = deviceLabel;
            this.maxBundleVersion = maxBundleVersion;
        }

        public String getPairingId() { return pairingId; }
        public byte[] getPocPublicKey() { return pocPublicKey; }
        public byte[] getPocCommit() { return pocCommit; }
        public String getDeviceLabel() { return deviceLabel; }
        public int getMaxBundleVersion() { return maxBundleVersion; }
    }

    /**
     * Pull a {@link ClaimInfo} out of a pairing view, or {@code null} if anything is malformed or out of range.
     */
    public ClaimInfo claimInfo(PairingView v) {
        // Each check returns null on the first failure, so a ClaimInfo exists only when every
        // field passed.
        String pairingId = v.getPairingId();
        if (pairingId == null || !PocShareCrypto.INSTANCE.isPairingId(pairingId)) return null;
        // A missing role is tolerated, but a present role must equal ROLE_PHONE ("phone").
        if (v.getRole() != null && !ConstantTime.areEqual(v.getRole(), PocShareClient.ROLE_PHONE)) return null;

        // The key and the commitment are both decoded with the argument 32, and a null from either
        // rejects the whole view.
        byte[] pk = PocShareCrypto.INSTANCE.unb64url(v.getPocPublicKey(), 32);
        if (pk == null) return null;
        byte[] commit = PocShareCrypto.INSTANCE.unb64url(v.getPocCommit(), 32);
        if (commit == null) return null;

        Integer maxV = v.getMaxBundleVersion();
        // The value must be present and at least 1: 0 or null gives null, and 1 is accepted.
        if (maxV == null || maxV < 1) return null;
        // A null peer label is passed as an empty string, so cleanLabel always receives a non-null
        // input.
        String cleaned = PocShareCrypto.INSTANCE.cleanLabel(
                v.getPeerLabel() == null ? "" : v.getPeerLabel());
        // If nothing survives cleaning, for example when the label was null, the device is
        // labelled "POC handset".
        if (cleaned.length() == 0) cleaned = "POC handset";
        return new ClaimInfo(pairingId, pk, commit, cleaned, maxV);
    }

    // ---- Commitment check + SAS ----------------------------------------------------------------

    /** Result of checking a revealed nonce against a commitment. */
    public static abstract class VerifyResult {
        /**
         * The private constructor limits subtypes to the two nested classes, so callers only need
         * to test for Verified or Invalid.
         */
        private VerifyResult() { }
        public static final class Verified extends VerifyResult {
            /**
             * The decoded nonce bytes are kept so the caller can use them after the check.
             */
            private final byte[] na;
            private final String sas;
            public Verified(byte[] na, String sas) { this.na = na; this.sas = sas; }
            public byte[] getNa() { return na; }
            public String getSas() { return sas; }
        }
        /** The nonce did not decode or did not match the commitment. */
        public static final class Invalid extends VerifyResult {
            /**
             * Invalid carries no data, so one shared instance is returned for every failure.
             */
            public static final Invalid INSTANCE = new Invalid();
            private Invalid() { }
        }
    }

    /** Decodes the revealed nonce, checks it against the commitment and derives the SAS. */
    public VerifyResult verify(String pairingId, byte[] pocPublicKey, byte[] pocCommit,
                               byte[] phonePublicKey, String na) {
        PocShareCrypto crypto = PocShareCrypto.INSTANCE;
        byte[] decodedNa = crypto.unb64url(na, 32);
        // A nonce that does not decode fails before any commitment work.
        if (decodedNa == null) return VerifyResult.Invalid.INSTANCE;
        // The commitment is recomputed from the handset key and the decoded nonce and compared
        // byte by byte; any difference returns Invalid without deriving a SAS.
        if (!Arrays.equals(crypto.commit(pocPublicKey, decodedNa), pocCommit)) return VerifyResult.Invalid.INSTANCE;
        // The SAS is derived only after the commitment matched, from the pairing id, both public
        // keys and the nonce.
        String sas = crypto.sas(pairingId, pocPublicKey, decodedNa, phonePublicKey);
        return new VerifyResult.Verified(decodedNa, sas);
    }

    // ---- Rebind pinning ------------------------------------------------------------------------

    /** True if the view's public key or commitment no longer matches the pinned values. */
    public boolean pinnedValuesChanged(PairingView pinnedClaim, byte[] expectedPocPublicKey,
                                       byte[] expectedPocCommit) {
        // Each field of the view is checked only when present, so a field absent from the view
        // counts as unchanged.
        String expectedPublicKey = pinnedClaim.getPocPublicKey();
        if (expectedPublicKey != null) {
            byte[] decoded = PocShareCrypto.INSTANCE.unb64url(expectedPublicKey, 32);
            // A key string that fails to decode is reported as a change, just like a key with
            // different bytes.
            if (decoded == null || !Arrays.equals(decoded, expectedPocPublicKey)) return true;
        }
        String expectedCommit = pinnedClaim.getPocCommit();
        if (expectedCommit != null) {
            byte[] decoded = PocShareCrypto.INSTANCE.unb64url(expectedCommit, 32);
            if (decoded == null || !Arrays.equals(decoded, expectedPocCommit)) return true;
        }
        // This is reached when every present field decoded and matched, or when both fields were
        // absent.
        return false;
    }

    // ---- Error-outcome reasons & user-facing text ----------------------------------------------

    public enum ConflictResult {
        ALREADY_DONE,
        ENDED,
        OTHER
    }

    /**
     * Interpret a conflict: the current state has ended, is already at or past the target state, or neither.
     */
    public ConflictResult conflict(String targetState, String currentState) {
        // An ended current state wins before ranks are compared.
        if (PairingStates.INSTANCE.isEnded(currentState)) {
            return ConflictResult.ENDED;
        }
        // A negative current rank never gives ALREADY_DONE; otherwise, for example, current rank 3
        // against target 2 gives ALREADY_DONE, and 1 against 2 gives OTHER.
        if (PairingStates.INSTANCE.rank(currentState) >= 0
                && PairingStates.INSTANCE.rank(currentState) >= PairingStates.INSTANCE.rank(targetState)) {
            return ConflictResult.ALREADY_DONE;
        }
        return ConflictResult.OTHER;
    }

    /**
     * Title and message describing how a pairing ended, from its {@code state} and {@code endReason}.
     */
    public Pair outcomeText(String state, String endReason, String pocLabel) {
        // The label falls back to "the handset", so each message reads as a sentence.
        String who = pocLabel == null ? "the handset" : pocLabel;
        // A null state cannot go through the switch, so it gets the generic text first.
        if (state == null) {
            return new Pair("Pairing ended", "The pairing ended.");
        }
        switch (state) {
            case "expired":
                return new Pair("Took too long", "Start again on the handset.");
            case "rejected":
                // A rejection with no reason gets the same text as an unknown reason.
                if (endReason == null) {
                    return new Pair("Not accepted",
                            who + " did not accept the profile.");
                }
                switch (endReason) {
                    case "user_declined":
                        return new Pair("Declined",
                                "The profile was declined on " + who + ".");
                    case "import_failed":
                        return new Pair("Share failed",
                                who + " couldn't store the profile.");
                    case "decrypt_failed":
                    // These three reasons all mean the handset could not verify the bundle, so
                    // they share one message.
                    case "pairing_mismatch":
                    case "bundle_invalid":
                        return new Pair("Security check failed",
                                who + " couldn't verify the profile. Try again.");
                    case "bundle_version_unsupported":
                    // Both reasons point to an older handset app, so the user is told to update
                    // it.
                    case "auth_mode_unsupported":
                        return new Pair("Update the handset app",
                                who + " can't read this profile. Update SVXConnect POC on it.");
                    default:
                        return new Pair("Not accepted",
                                who + " did not accept the profile.");
                }
            case "unpaired":
                // An end reason equal to ROLE_POC ("poc") means the handset side unpaired.
                if (PocShareClient.ROLE_POC.equals(endReason)) {
                    return new Pair("Unpaired", "Unpaired on the handset.");
                }
                if ("replaced".equals(endReason)) {
                    return new Pair("Replaced",
                            "Replaced on the handset by a newer profile.");
                }
                return new Pair("Unpaired", "This share was unpaired.");
            case "cancelled":
                // As with unpaired, the end reason "poc" attributes the cancel to the handset.
                String text = PocShareClient.ROLE_POC.equals(endReason)
                        ? "Cancelled on the handset."
                        : "The pairing was cancelled.";
                return new Pair("Pairing cancelled", text);
            // Any state not listed, such as "active", falls back to the generic ended text.
            default:
                return new Pair("Pairing ended", "The pairing ended.");
        }
    }

}
