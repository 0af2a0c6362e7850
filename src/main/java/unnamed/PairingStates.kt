/*
 * Classifies the pairing service's state strings: whether a state is final, and where a live state
 * falls in the sequence.
 */
package unnamed

/** Pairing states of the POC pairing service. */
object PairingStates {
    /** States after which a pairing never changes again. */
    private val ENDED = setOf("cancelled", "rejected", "expired", "ended", "unpaired", "replaced")
    /** The live states in the order a pairing passes them. */
    private val ORDER = listOf("open", "claimed", "phone_nonce", "verifying", "delivered", "active")

    /**
     * A null or unknown state counts as not ended.
     */
    fun isEnded(state: String?): Boolean = state != null && state in ENDED

    /** Position of a live state in [ORDER]; -1 for any other state. */
    fun rank(state: String?): Int = ORDER.indexOf(state)
}
