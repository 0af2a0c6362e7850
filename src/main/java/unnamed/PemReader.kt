/*
 * Loads key material from PEM files: Bouncy Castle parses and converts keys, and the JDK X.509
 * factory reads certificates. The two functions do not depend on each other, and each opens its
 * own stream and closes it.
 */
package unnamed

import java.io.File
import java.security.PrivateKey
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo
import org.bouncycastle.openssl.PEMKeyPair
import org.bouncycastle.openssl.PEMParser
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter

/** Reads PEM files: a private key (PKCS#1 or PKCS#8) and certificate chains. */
object PemReader {
    /** The first private key in [file], or null when it holds none. */
    @JvmStatic
    fun readPrivateKey(file: File): PrivateKey? = PEMParser(file.reader()).use { parser ->
        val converter = JcaPEMKeyConverter()
        // Objects are read lazily until the parser returns null at end of file. The first object
        // that converts to a private key ends the scan, and certificates, public keys and other
        // objects are passed over.
        generateSequence { parser.readObject() }.firstNotNullOfOrNull {
            when (it) {
                is PEMKeyPair -> converter.getKeyPair(it).private
                is PrivateKeyInfo -> converter.getPrivateKey(it)
                else -> null
            }
        }
    }

    /**
     * Returns every certificate the X.509 factory finds in the file as a list, and `use` closes
     * the stream even when parsing throws.
     */
    @JvmStatic
    fun readCertificates(file: File): List<Certificate> =
        file.inputStream().use { CertificateFactory.getInstance("X.509").generateCertificates(it).toList() }
}
