/*
 * Describes which TLS versions and cipher suites a connection may use, stored as name arrays where
 * null means no restriction. The static block builds specs through ConnectionSpecBuilder and keeps
 * only a modern TLS spec and a plaintext spec. isCompatible checks a socket's enabled protocols
 * and suites against the arrays, and the list accessors turn the stored names back into typed
 * values. When tls is false, equality, hashing and text form ignore every other field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.net.ssl.SSLSocket;

public final class ConnectionSpec {
    public static final ConnectionSpec MODERN_TLS;
    public static final ConnectionSpec CLEARTEXT;

    /**
     * False marks cleartext; equals, hashCode, toString and isCompatible then disregard the arrays
     * and the extension flag.
     */
    public final boolean tls;
    public final boolean supportsTlsExtensions;
    /**
     * Cipher suite names; null places no limit, so isCompatible passes that check and toString
     * prints "[all enabled]".
     */
    public final String[] cipherSuites;
    public final String[] tlsVersions;

    static {
        // Both arrays share their first nine entries, so the full list is the restricted list
        // followed by seven legacy suites.
        CipherSpec[] restrictedSuites = {
                CipherSpec.RESTRICTED_1, CipherSpec.RESTRICTED_2, CipherSpec.RESTRICTED_3, CipherSpec.RESTRICTED_4,
                CipherSpec.RESTRICTED_5, CipherSpec.RESTRICTED_6, CipherSpec.RESTRICTED_7, CipherSpec.RESTRICTED_8,
                CipherSpec.RESTRICTED_9
        };
        CipherSpec[] cipherSuites = {
                CipherSpec.RESTRICTED_1, CipherSpec.RESTRICTED_2, CipherSpec.RESTRICTED_3, CipherSpec.RESTRICTED_4,
                CipherSpec.RESTRICTED_5, CipherSpec.RESTRICTED_6, CipherSpec.RESTRICTED_7, CipherSpec.RESTRICTED_8,
                CipherSpec.RESTRICTED_9, CipherSpec.LEGACY_1, CipherSpec.LEGACY_2, CipherSpec.LEGACY_3,
                CipherSpec.LEGACY_4, CipherSpec.LEGACY_5, CipherSpec.LEGACY_6, CipherSpec.LEGACY_7
        };

        // Restricted cipher suites with TLS 1.3 and 1.2; the built spec is not kept
        ConnectionSpecBuilder restrictedBuilder = new ConnectionSpecBuilder();
        // copyOf with a length equal to the array size copies the whole array: 9 here, 16 for the
        // full list below.
        restrictedBuilder.cipherSuites(Arrays.copyOf(restrictedSuites, 9));
        restrictedBuilder.tlsVersions(ProtocolVersion.TLS_1_3, ProtocolVersion.TLS_1_2);
        restrictedBuilder.supportsTlsExtensions = true;
        restrictedBuilder.build();

        // Modern TLS: TLS 1.3 and 1.2 using all listed cipher suites
        ConnectionSpecBuilder modernBuilder = new ConnectionSpecBuilder();
        modernBuilder.cipherSuites(Arrays.copyOf(cipherSuites, 16));
        modernBuilder.tlsVersions(ProtocolVersion.TLS_1_3, ProtocolVersion.TLS_1_2);
        modernBuilder.supportsTlsExtensions = true;
        MODERN_TLS = modernBuilder.build();

        // Compatible TLS: TLS 1.3, 1.2, 1.1 and 1.0 using all listed cipher suites; the built spec is not kept
        ConnectionSpecBuilder compatibleBuilder = new ConnectionSpecBuilder();
        compatibleBuilder.cipherSuites(Arrays.copyOf(cipherSuites, 16));
        compatibleBuilder.tlsVersions(ProtocolVersion.TLS_1_3, ProtocolVersion.TLS_1_2, ProtocolVersion.TLS_1_1,
                ProtocolVersion.TLS_1_0);
        compatibleBuilder.supportsTlsExtensions = true;
        compatibleBuilder.build();

        // Cleartext needs no version or suite lists; the nulls are never read for matching because
        // tls is false.
        CLEARTEXT = new ConnectionSpec(false, false, null, null);
    }

    public ConnectionSpec(boolean tls, boolean supportsTlsExtensions, String[] cipherSuites,
                          String[] tlsVersions) {
        this.tls = tls;
        this.supportsTlsExtensions = supportsTlsExtensions;
        this.cipherSuites = cipherSuites;
        this.tlsVersions = tlsVersions;
    }

    /**
     * Converts each stored name through CipherSpec.PARSER. It returns null when no suites are set,
     * so callers can tell "unrestricted" apart from an empty list.
     */
    public final List cipherSuites() {
        String[] strings = cipherSuites;
        if (strings == null) return null;
        List list = new ArrayList(strings.length);
        for (String s : strings) {
            list.add(CipherSpec.PARSER.fromName(s));
        }
        return CollectionUtils.toList(list);
    }

    /**
     * A socket qualifies only when tls is set and, for each non-null array,
     * StringArrays.hasIntersection finds a shared name with the socket's enabled values. Versions
     * are compared by natural order and suites by CipherSpec.NAME_ORDER; a null array skips its
     * check.
     */
    public final boolean isCompatible(SSLSocket sslSocket) {
        if (!tls) {
            return false;
        }
        String[] strings = tlsVersions;
        if (strings != null && !StringArrays.hasIntersection(strings, sslSocket.getEnabledProtocols(), NaturalOrder.INSTANCE)) {
            return false;
        }
        String[] strings2 = cipherSuites;
        return strings2 == null || StringArrays.hasIntersection(strings2, sslSocket.getEnabledCipherSuites(), CipherSpec.NAME_ORDER);
    }

    /**
     * Same conversion as cipherSuites(), but through TlsVersionParser; null when versions are
     * unrestricted.
     */
    public final List tlsVersions() {
        String[] strings = tlsVersions;
        if (strings == null) return null;
        List list = new ArrayList(strings.length);
        for (String s : strings) {
            list.add(TlsVersionParser.fromName(s));
        }
        return CollectionUtils.toList(list);
    }

    /**
     * All non-TLS specs are equal to each other whatever their arrays hold. TLS specs compare both
     * arrays by content and also the extension flag.
     */
    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ConnectionSpec)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        ConnectionSpec other = (ConnectionSpec) o;
        if (tls != other.tls) {
            return false;
        }
        if (tls) {
            return Arrays.equals(cipherSuites, other.cipherSuites) &&
                    Arrays.equals(tlsVersions, other.tlsVersions) &&
                    supportsTlsExtensions == other.supportsTlsExtensions;
        }
        return true;
    }

    /**
     * Matches equals: every non-TLS spec hashes to 17. For TLS, each array hash (0 for null) is
     * folded in with 31, then a final term of 1 when extensions are off and 0 when on, since x ^
     * true negates x. For example, both arrays null with extensions on gives 31*31*31*17 = 506447.
     */
    @Override
    public final int hashCode() {
        if (!tls) {
            return 17;
        }
        int result = 17;
        String[] strings = cipherSuites;
        result = 31 * result + (strings != null ? Arrays.hashCode(strings) : 0);
        strings = tlsVersions;
        result = 31 * result + (strings != null ? Arrays.hashCode(strings) : 0);
        return 31 * result + (supportsTlsExtensions ^ true ? 1 : 0);
    }

    @Override
    public final String toString() {
        if (!tls) {
            return "ConnectionSpec()";
        }
        // The shown names come from the typed lists, so they pass through the parsers; a null list
        // prints the fallback text.
        String cipherSuitesStr = Objects.toString(cipherSuites(), "[all enabled]");
        String tlsVersionsStr = Objects.toString(tlsVersions(), "[all enabled]");
        return "ConnectionSpec(cipherSuites=" + cipherSuitesStr + ", tlsVersions=" + tlsVersionsStr + ", supportsTlsExtensions=" + supportsTlsExtensions + ")";
    }
}
