/*
 * Keeps the system properties that give outside service addresses (DNS, feed, portal, IP location,
 * update check) pointed at closed loopback defaults between tests. Tests that start a stub
 * override a property and call restore afterwards. DNS needs dnsjava's cached resolver
 * configuration refreshed after every change of property.
 */
package unnamed

import org.xbill.DNS.Lookup
import org.xbill.DNS.ResolverConfig

/** The outside addresses between tests: closed loopback ports, as app/pom.xml sets them for the run. */
object LoopbackHosts {
    /**
     * Every service points at loopback port 9, so a test that forgets to start a stub gets a
     * failed connection rather than reaching the network.
     */
    private val defaults = mapOf(
        "dns.server" to "127.0.0.1:9",
        "svxconnect.feed.url" to "ws://127.0.0.1:9/",
        "svxconnect.portal.url" to "http://127.0.0.1:9",
        "svxconnect.iplocation.base" to "http://127.0.0.1:9",
        "svxconnect.update.url" to "http://127.0.0.1:9/version.json",
    )

    fun restore(key: String) {
        // getValue throws for a key that is not listed above, so only these properties can be
        // restored.
        System.setProperty(key, defaults.getValue(key))
    }

    /** Points dnsjava at the SRV responder on this machine's [port]. */
    fun useDns(port: Int) {
        System.setProperty("dns.server", "127.0.0.1:$port")
        // dnsjava caches its resolver configuration and default lookup resolver; without both
        // refreshes the new server property would be ignored.
        ResolverConfig.refresh()
        Lookup.refreshDefault()
    }

    /** dnsjava back at the closed default. */
    fun restoreDns() {
        restore("dns.server")
        ResolverConfig.refresh()
        Lookup.refreshDefault()
    }
}
