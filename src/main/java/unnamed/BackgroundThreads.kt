/*
 * start hands the name and block to kotlin.concurrent.thread, which starts the thread at once and
 * returns it; the block runs on that thread.
 */
package unnamed

import kotlin.concurrent.thread

/** Named one-off background threads (the Opus decoder warm-up SettingsSyncCollector kind 1 starts). */
object BackgroundThreads {
    @JvmStatic
    fun start(name: String, block: () -> Unit): Thread = thread(name = name, block = block)
}
