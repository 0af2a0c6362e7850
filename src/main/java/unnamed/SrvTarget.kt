/*
 * Describes one reflector address with its sort order, and gets the resolver for SRV lookups.
 */
package unnamed

import org.xbill.DNS.Lookup
import org.xbill.DNS.Resolver

/**
 * One reflector address: an SRV target or an entry of a "h1[:port],h2[:port]" host list.
 * Sorts by priority, then by higher weight.
 */
data class SrvTarget(
    @JvmField val host: String,
    @JvmField val port: Int,
    @JvmField val priority: Int,
    @JvmField val weight: Int,
) : Comparable<SrvTarget> {
    /**
     * Lower priority sorts first, then higher weight, so (p 10, w 20) precedes (p 10, w 5), and (p
     * 5, any weight) precedes both.
     */
    override fun compareTo(other: SrvTarget): Int =
        compareValuesBy(this, other, { it.priority }, { -it.weight })
}

/** Read buffer of the TCP reader: the real stdlib deque. */
typealias ByteQueue = ArrayDeque<Byte>

/**
 * The resolver for the SRV lookup: dnsjava's default one (it takes its servers from the
 * `dns.server` property or the system configuration), or null when none can be built.
 */
fun dnsResolverOrNull(): Resolver? = try {
    Lookup.getDefaultResolver()
} catch (e: Exception) {
    // Any Exception gives null, so callers must cope with having no resolver.
    null
}
