/*
 * Runs an ActionBlock on the owner's dispatcher, choosing the block's arguments by whether variant
 * is zero.
 */
package unnamed

import kotlinx.coroutines.withContext

internal suspend fun delayedAction(
    owner: AudioController,
    variant: Byte,
) {
    if (variant == 0.toByte()) {
        withContext(
            owner.dispatcher, 
            ActionBlock(owner, 29, 300, null)
        )
    } else {
        withContext(
            owner.dispatcher, 
            ActionBlock(owner, 28, 120, null)
        )
    }
}
