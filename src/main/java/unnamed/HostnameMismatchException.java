/*
 * A CertificateException subclass, so code that handles certificate failures also catches this
 * mismatch, with its message.
 */
package unnamed;

import java.security.cert.CertificateException;

/** The reflector's certificate names none of the addresses the client connected to. */
public final class HostnameMismatchException extends CertificateException {
    public HostnameMismatchException(String message) {
        super(message);
    }
}
