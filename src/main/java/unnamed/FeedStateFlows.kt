/*
 * Pieces of a flow pipeline for the live-feed settings. wrapFlow drops repeated values,
 * DerivedFlow combines the latest values of two flows through a transform, and TransformFn kind 2
 * turns each pair of values into a Pair. FeedSettingsCollector receives those pairs. On each one
 * it disconnects the FeedClient, points it at the address feedUrl derives from the pair's first
 * element, and connects again, so a change in either source restarts the connection.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * What DelayedStartTask's kind 0 (FeedClient's settings collection) uses, on the real
 * kotlinx.coroutines flow operators: its `CoroutineUtils.wrapFlow` / `collectFlow` (the R8-merged
 * flow helpers: distinctUntilChanged and collect), DerivedFlow (combine of two flows), TransformFn
 * kind 2 (the pair transform) and `SuspendAction` kind 23 (the collector that points the feed at
 * the account's reflector and reconnects).
 */
object FeedStateFlows {
    fun wrapFlow(flow: Flow<Any?>): Flow<Any?> = flow.distinctUntilChanged()

    /**
     * Suspends for as long as the flow emits and returns only when the flow completes.
     */
    suspend fun collectFlow(flow: Flow<Any?>, collector: FlowCollector<Any?>) = flow.collect(collector)
}

/** Two flows combined by a transform (kotlinx combine). */
class DerivedFlow(
    first: Flow<*>,
    second: Flow<*>,
    transform: suspend (Any?, Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") flags: Int,
) : Flow<Any?> by combine(first, second, { a, b -> transform(a, b) })

/** Two-argument transform; kind 2 pairs its arguments. */
class TransformFn(
    @Suppress("UNUSED_PARAMETER") arity: Int,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    private val kind: Int,
) : suspend (Any?, Any?) -> Any? {
    // Any kind other than 2 throws, so this transform only builds pairs.
    override suspend fun invoke(a: Any?, b: Any?): Any? = when (kind) {
        2 -> Pair(a, b)
        else -> throw IllegalStateException("TransformFn kind $kind")
    }
}

/**
 * Collects (account host, feed off) pairs: the feed address follows the account host, and the
 * client reconnects (connect() does nothing while the feed is off or without an address).
 */
class FeedSettingsCollector(
    private val owner: FeedClient,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The value must be a Pair whose first element is a String, otherwise the cast throws.
        val account = (value as Pair<*, *>).first as String
        // The client is disconnected before url changes, so the new address is used only by the
        // connect that follows.
        owner.disconnect()
        owner.url = feedUrl(account)
        owner.connect()
    }

    companion object {
        /**
         * wss://reflector.<domain>/ for an account host (first ','-separated entry without its
         * port, a leading "reflector." taken off as for the portal); null without a host. The
         * system property svxconnect.feed.url replaces the address (runs and tests on loopback).
         */
        fun feedUrl(account: String): String? {
            // Worked example: " reflector.host:5300,x " is trimmed and cut at the comma to
            // "reflector.host:5300", the port is dropped to give "reflector.host", and the prefix
            // is removed to give "host".
            val host = account.trim().split(',').first().split(':').first().removePrefix("reflector.")
            // Blank text, or text such as ":5300", leaves an empty host and so gives null, even
            // when the system property is set.
            if (host.isEmpty()) return null
            // When the system property is set, it replaces the address for every non-empty host.
            return System.getProperty("svxconnect.feed.url") ?: "wss://reflector.$host/"
        }
    }
}
