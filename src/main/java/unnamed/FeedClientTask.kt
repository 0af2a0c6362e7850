package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The coroutine bodies FeedClient launches, by kind: 0 (at construction) keeps the feed address
 * in step with the account host and (re)connects, 1 (after connect) falls back to polling when
 * no snapshot came within 5 s, 2 (polling) ends the fallback with a disconnect after 15 s.
 * Kinds 1 and 2 are the bodies of DelayedStartTask 1 and 2, which is not in the build (its kind 0
 * reads members FeedClient lacks).
 */
class FeedClientTask(
    private val owner: FeedClient,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0.toByte() -> owner.settings.accountName.collect { account ->
                val url = feedUrl(account)
                if (url != owner.url) {
                    owner.disconnect()
                    owner.url = url
                    owner.connect()
                }
            }

            1.toByte() -> {
                delay(5000L)
                if (!owner.snapshotReceived) {
                    owner.resetState()
                    owner.startPolling()
                }
            }

            else -> {
                delay(15000L)
                owner.disconnect()
            }
        }
    }

    companion object {
        /**
         * wss://reflector.<domain>/ for an account host (first ','-separated entry without its
         * port, a leading "reflector." taken off as for the portal); null without a host. The
         * system property svxconnect.feed.url replaces the address (runs and tests on loopback).
         */
        fun feedUrl(account: String): String? {
            val host = account.trim().split(',').first().split(':').first().removePrefix("reflector.")
            if (host.isEmpty()) return null
            return System.getProperty("svxconnect.feed.url") ?: "wss://reflector.$host/"
        }
    }
}
