/*
 * Holds the credentials a client authenticates with, in one of two forms: a password alone, or an
 * email identity with its certificate material as PEM text. Each concrete subclass fixes its
 * AuthType in its constructor, so getMode reports which form an instance is without the caller
 * testing its class.
 */
package com.telririx.svxconnect.pocshare;

import unnamed.AuthType;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Credentials {
    private Credentials() {
    }

    /**
     * Only entry point for subclasses: the marker argument is ignored, so both subclasses pass
     * null and the private no-argument constructor does the work.
     */
    public Credentials(DefaultConstructorMarker marker) {
        this();
    }

    public abstract AuthType getMode();

    public static final class PasswordCredentials extends Credentials {
        private final AuthType mode;
        private final String password;

        public PasswordCredentials(String password) {
            super(null);
            this.password = password;
            // The mode does not depend on the argument; every password instance reports
            // CallPassword.
            this.mode = AuthType.CallPassword;
        }

        @Override
        public AuthType getMode() {
            return this.mode;
        }

        public final String getPassword() {
            return this.password;
        }
    }

    public static final class EmailCredentials extends Credentials {
        private final String caBundlePem;
        private final String certCallsign;
        private final String certEmail;
        private final String certificatePem;
        private final String csrPem;
        private final String email;
        private final AuthType mode;
        private final String privateKeyPem;

        /**
         * Stores all seven strings exactly as given, with no checks for null, emptiness or PEM
         * format and no parsing of the key or certificates.
         */
        public EmailCredentials(String email, String certCallsign, String certEmail, String privateKeyPem, String csrPem, String certificatePem, String caBundlePem) {
            super(null);
            this.email = email;
            this.certCallsign = certCallsign;
            this.certEmail = certEmail;
            this.privateKeyPem = privateKeyPem;
            this.csrPem = csrPem;
            this.certificatePem = certificatePem;
            this.caBundlePem = caBundlePem;
            // Fixed to EmailCert for every instance, whatever strings were passed.
            this.mode = AuthType.EmailCert;
        }

        public final String getCaBundlePem() {
            return this.caBundlePem;
        }

        public final String getCertCallsign() {
            return this.certCallsign;
        }

        public final String getCertEmail() {
            return this.certEmail;
        }

        public final String getCertificatePem() {
            return this.certificatePem;
        }

        public final String getCsrPem() {
            return this.csrPem;
        }

        public final String getEmail() {
            return this.email;
        }

        @Override
        public AuthType getMode() {
            return this.mode;
        }

        public final String getPrivateKeyPem() {
            return this.privateKeyPem;
        }
    }
}
