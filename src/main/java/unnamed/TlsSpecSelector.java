/*
 * For each connection attempt on an SSL socket, picks the next TlsSpec in an ordered list that the
 * socket supports, then narrows the socket's enabled protocols and cipher suites to that spec.
 * nextIndex carries the search position between calls, so repeated calls walk forward through the
 * list, and hasLaterCandidate records whether a further attempt could find another spec. When
 * isFallback is set, the fallback signalling suite is added.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class TlsSpecSelector {
    /**
     * Position where the next selectSpec search starts; it only moves forward, past each spec
     * returned.
     */
    public int nextIndex;
    public boolean hasLaterCandidate;
    public boolean isFallback;
    public final List specs;

    public TlsSpecSelector(List specs) {
        this.specs = specs;
    }

    public final TlsSpec selectSpec(SSLSocket sslSocket) throws UnknownServiceException {
        int index = this.nextIndex;
        List specs = this.specs;
        int size = specs.size();
        TlsSpec spec;
        // Example: with specs A, B, C and a socket supporting A and C, the first call returns A
        // and sets nextIndex to 1; the second skips B, returns C and sets nextIndex to 3; a third
        // finds nothing and throws.
        while (true) {
            if (index >= size) {
                spec = null;
                break;
            }
            spec = (TlsSpec) specs.get(index);
            if (spec.supports(sslSocket)) {
                this.nextIndex = index + 1;
                break;
            }
            index++;
        }
        if (spec != null) {
            // whether a later spec could still be tried on this socket
            int laterIndex = this.nextIndex;
            int laterSize = specs.size();
            int fallbackIndex;
            boolean hasLater;
            // This look-ahead scan leaves nextIndex untouched; fallbackIndex is zeroed here so the
            // later cipher-suite search starts at index 0.
            while (true) {
                fallbackIndex = 0;
                if (laterIndex >= laterSize) {
                    hasLater = false;
                    break;
                }
                if (((TlsSpec) specs.get(laterIndex)).supports(sslSocket)) {
                    hasLater = true;
                    break;
                }
                laterIndex++;
            }
            this.hasLaterCandidate = hasLater;
            boolean isFallback = this.isFallback;
            String[] protocols = spec.protocols;
            String[] cipherSuites = spec.cipherSuites;
            String[] cipherSuitesToEnable;
            // A null list in the spec means no restriction, so the socket's currently enabled
            // values are kept.
            if (cipherSuites != null) {
                String[] enabledCipherSuites = sslSocket.getEnabledCipherSuites();
                cipherSuitesToEnable = InternalUtil.intersect(enabledCipherSuites, cipherSuites, CipherSuites.ORDER);
            } else {
                cipherSuitesToEnable = sslSocket.getEnabledCipherSuites();
            }
            String[] protocolsToEnable;
            if (protocols != null) {
                String[] enabledProtocols = sslSocket.getEnabledProtocols();
                protocolsToEnable = InternalUtil.intersect(enabledProtocols, protocols, Orderings.NATURAL);
            } else {
                protocolsToEnable = sslSocket.getEnabledProtocols();
            }
            String[] supportedCipherSuites = sslSocket.getSupportedCipherSuites();
            NameComparator order = CipherSuites.ORDER;
            byte[] sharedBytes = InternalUtil.SHARED_BYTES;
            int length = supportedCipherSuites.length;
            while (true) {
                if (fallbackIndex >= length) {
                    fallbackIndex = -1;
                    break;
                }
                // Matching uses CipherSuites.ORDER rather than equals and stops at the first hit;
                // -1 means the socket does not support the suite.
                if (order.compare(supportedCipherSuites[fallbackIndex], "TLS_FALLBACK_SCSV") == 0) {
                    break;
                }
                fallbackIndex++;
            }
            // a fallback connection advertises TLS_FALLBACK_SCSV when the socket supports it
            if (isFallback && fallbackIndex != -1) {
                String fallbackSuite = supportedCipherSuites[fallbackIndex];
                // The array grows by one so the suite is appended after the negotiated ones.
                cipherSuitesToEnable = Arrays.copyOf(cipherSuitesToEnable, cipherSuitesToEnable.length + 1);
                cipherSuitesToEnable[cipherSuitesToEnable.length - 1] = fallbackSuite;
            }
            TlsSpecBuilder builder = new TlsSpecBuilder(0);
            builder.isTls = spec.isTls;
            builder.cipherSuites = cipherSuites;
            builder.protocols = protocols;
            builder.extensionsEnabled = spec.extensionsEnabled;
            // Copies of the arrays go to the builder, and the built spec's list accessors decide
            // whether each setting is applied to the socket.
            builder.withCipherSuites(Arrays.copyOf(cipherSuitesToEnable, cipherSuitesToEnable.length));
            builder.withProtocols(Arrays.copyOf(protocolsToEnable, protocolsToEnable.length));
            TlsSpec specToApply = builder.build();
            if (specToApply.protocolList() != null) {
                sslSocket.setEnabledProtocols(specToApply.protocols);
            }
            if (specToApply.cipherSuiteList() != null) {
                sslSocket.setEnabledCipherSuites(specToApply.cipherSuites);
            }
            // The caller gets the matched spec from the list, not the derived one applied to the
            // socket.
            return spec;
        }
        // No supported spec remains from nextIndex onward; the message lists the fallback flag,
        // all specs and the socket's enabled protocols.
        boolean isFallback = this.isFallback;
        String modes = String.valueOf(specs);
        String[] enabledProtocols = sslSocket.getEnabledProtocols();
        String arrays = Arrays.toString(enabledProtocols);
        throw new UnknownServiceException("Unable to find acceptable protocols. isFallback=" + isFallback + ", modes=" + modes + ", supported protocols=" + arrays);
    }
}
