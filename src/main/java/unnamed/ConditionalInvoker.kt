/*
 * Sends an event for a stored press to the owner's interaction source, with the kind byte choosing
 * the event.
 */
package unnamed

class Ratchet(
    private val owner: PressableNode,
    private val press: PressEvent,
    private val kind: Byte
) {

    suspend operator fun invoke() {
        val source = owner.interactionSource ?: return
        // With no source nothing is sent. Kinds 0 and 1 release, 2 re-sends the press, and any
        // other kind cancels.
        when (kind.toInt()) {
            0 -> source.emit(ReleaseEvent(press))
            1 -> source.emit(ReleaseEvent(press))
            2 -> source.emit(press)
            else -> source.emit(CancelEvent(press))
        }
    }
}
