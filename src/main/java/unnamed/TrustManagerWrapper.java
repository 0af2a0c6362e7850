package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the base manager (built from the profile's CA bundle) trusts, and then only a
 * server certificate whose subject alternative names cover one of the reflector's names or its
 * address.
 */
public final class TrustManagerWrapper implements X509TrustManager {
    private final X509TrustManager base;
    private final List hostnames;
    private final String remoteHost;

    public TrustManagerWrapper(X509TrustManager base, List hostnames, String remoteHost) {
        this.base = base;
        this.hostnames = hostnames;
        this.remoteHost = remoteHost;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        base.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        base.checkServerTrusted(chain, authType);
        if (!matches(chain[0])) {
            throw new HostnameMismatchException("The reflector's certificate is not issued for " + hostnames);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return base.getAcceptedIssuers();
    }

    private boolean matches(X509Certificate certificate) throws CertificateParsingException {
        Collection<List<?>> names = certificate.getSubjectAlternativeNames();
        if (names == null) {
            return false;
        }
        for (List<?> entry : names) {
            int type = (Integer) entry.get(0);
            String name = String.valueOf(entry.get(1)).toLowerCase(Locale.ROOT);
            if (type == 7 && name.equals(remoteHost)) {
                return true;
            }
            if (type != 2) {
                continue;
            }
            for (Object host : hostnames) {
                String wanted = ((String) host).toLowerCase(Locale.ROOT);
                if (name.equals(wanted)) {
                    return true;
                }
                int dot = wanted.indexOf('.');
                if (name.startsWith("*.") && dot > 0 && name.substring(1).equals(wanted.substring(dot))) {
                    return true;
                }
            }
        }
        return false;
    }
}
