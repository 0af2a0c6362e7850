/*
 * Validates server certificate chains through a wrapped trust manager, then also requires the leaf
 * certificate to be issued for one of the configured names or for the configured IP address. Names
 * are checked against the certificate's DNS alternative names, or against its common name when it
 * has none. The address is checked against its IP alternative names. If nothing matches, a
 * HostnameMismatchException is thrown whose message lists what the certificate carries and what
 * was expected. Client checks and accepted issuers go straight to the delegate.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public final class CertificatePinningTrustManager implements X509TrustManager {
    public final X509TrustManager delegate;
    public final List pins;
    public final String hostname;

    public CertificatePinningTrustManager(X509TrustManager x509TrustManager, List list, String address) {
        this.delegate = x509TrustManager;
        this.pins = list;
        this.hostname = address;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Runs the delegate first, so an untrusted chain fails with the delegate's exception
        // before any name is looked at.
        this.delegate.checkServerTrusted(chain, authType);
        // The first entry is taken as the server's own certificate, and an empty chain ends the
        // check here.
        X509Certificate certificate = (X509Certificate) ArrayUtils.firstOrNull(chain);
        if (certificate == null) {
            throw new CertificateException("empty certificate chain");
        }
        List list = this.pins;
        if (!list.isEmpty()) {
            // accept the certificate if any configured name matches its DNS names, or its CN when it has none
            for (String pin : (List<String>) list) {
                // Blank names, and names that normalize to an empty string, are passed over and
                // can never match.
                if (!CharUtil.isBlank(pin)) {
                    String expected = ContextUtils.normalizeHost(pin);
                    boolean matched = false;
                    if (expected.length() != 0) {
                        // 2 and 7 are the subjectAltName general-name types for DNS names and IP
                        // addresses.
                        ArrayList dnsNames = ContextUtils.subjectAltNames(certificate, 2);
                        if (dnsNames.isEmpty()) {
                            String commonName = ContextUtils.commonName(certificate);
                            if (commonName != null) {
                                matched = ContextUtils.hostMatches(ContextUtils.normalizeHost(commonName), expected);
                            }
                        } else {
                            int size = dnsNames.size();
                            for (int i = 0; i < size; i++) {
                                if (ContextUtils.hostMatches(ContextUtils.normalizeHost((String) dnsNames.get(i)), expected)) {
                                    matched = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (matched) {
                        return;
                    }
                }
            }
        }
        String address = this.hostname;
        // otherwise accept it if the configured address is one of its IP entries
        if (address != null && !CharUtil.isBlank(address)) {
            // An address that does not parse as an IP address skips this check. Matching compares
            // parsed bytes, not text.
            byte[] expectedAddress = ContextUtils.parseIpAddress(address);
            if (expectedAddress != null) {
                ArrayList ipAddresses = ContextUtils.subjectAltNames(certificate, 7);
                int size = ipAddresses.size();
                for (int i = 0; i < size; i++) {
                    byte[] candidate = ContextUtils.parseIpAddress((String) ipAddresses.get(i));
                    if (candidate != null && Arrays.equals(candidate, expectedAddress)) {
                        return;
                    }
                }
            }
        }
        String expectedNames = CollectionUtils.joinToString(
                CollectionUtils.plus(list, address != null ? Builders.singletonList(address) : EmptyListValue.INSTANCE),
                " / ", null, null, null, 62);
        String commonName = ContextUtils.commonName(certificate);
        // A certificate without a common name is shown as CN=?.
        String shownName = commonName == null ? "?" : commonName;
        ArrayList parts = Builders.arrayListOf(new String[]{"CN=".concat(shownName)});
        ArrayList dnsNames = ContextUtils.subjectAltNames(certificate, 2);
        ArrayList arrayList = dnsNames.isEmpty() ? null : dnsNames;
        if (arrayList != null) {
            parts.add("DNS:".concat(CollectionUtils.joinToString(arrayList, ",", null, null, null, 62)));
        }
        ArrayList ipAddresses = ContextUtils.subjectAltNames(certificate, 7);
        ArrayList arrayList2 = ipAddresses.isEmpty() ? null : ipAddresses;
        if (arrayList2 != null) {
            parts.add("IP:".concat(CollectionUtils.joinToString(arrayList2, ",", null, null, null, 62)));
        }
        String message = StringParts.concat("The reflector's certificate (", CollectionUtils.joinToString(parts, " ", null, null, null, 62),
                ") is not issued for ", expectedNames, " \u2014 refusing to trust it");
        throw new HostnameMismatchException(message);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        X509Certificate[] acceptedIssuers = this.delegate.getAcceptedIssuers();
        return acceptedIssuers;
    }
}
