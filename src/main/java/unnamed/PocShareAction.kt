/*
 * Maps a byte code to one action on the coordinator: codes 0 and 1 return its deviceLabel and
 * deviceTag, the other codes call a coordinator method and return Unit. Any unlisted code is
 * handled like 2 and dismisses the result.
 */
package unnamed

import com.telririx.svxconnect.pocshare.PocCoordinator

class PocShareAction(
    val mode: PocCoordinator,
    val entityType: Byte,
) :
    () -> Any? {
    override fun invoke(): Any? {
        val entityType = this.entityType
        val unit = UnitValue.INSTANCE
        val mode = this.mode
        return when (entityType.toInt()) {
            0 -> mode.deviceLabel
            1 -> mode.deviceTag
            2 -> {
                mode.dismissResult()
                unit
            }
            // The end notice is dismissed before pairing starts again.
            3 -> {
                mode.dismissEndNotice()
                mode.startPairing()
                unit
            }

            // Codes 4 to 7 all cancel the current attempt.
            6,
            5,
            4,
            7 -> {
                mode.cancelAttempt()
                unit
            }

            8 -> {
                mode.accept()
                unit
            }
            9 -> {
                mode.decline()
                unit
            }
            else -> {
                mode.dismissResult()
                unit
            }
        }
    }
}
