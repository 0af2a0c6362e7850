/*
 * Holds the three slot key codes and cleans them so each slot keeps a valid code or 0, with no
 * code repeated.
 */
package unnamed

/**
 * The key codes held by AppSettings' three slots. A slot holds a code from SlotLimits' high codes
 * or 0 (none); slot A always holds one, and a non-zero code stands in one slot only.
 */
data class SlotTriple(val slotA: Int, val slotB: Int, val slotC: Int) {
    /** Invalid codes become 0 (slot A falls back to its default 224); repeats of an earlier slot's code become 0. */
    fun normalized(): SlotTriple {
        val a = if (SlotLimits.containsCode(slotA)) slotA else 224
        // b is compared with the cleaned a, so (invalid, 224, 224) becomes (224, 0, 0).
        val b = if (SlotLimits.containsCode(slotB) && slotB != a) slotB else 0
        val c = if (SlotLimits.containsCode(slotC) && slotC != a && slotC != b) slotC else 0
        return SlotTriple(a, b, c)
    }
}
