/*
 * Builds self-signed RSA certificates carrying chosen subject alternative names and checks the
 * trust manager that ReflectorClient.buildTrustManager makes from CA certificates, accepted host
 * names and an optional IP address. The same certificate is both the only CA and the whole server
 * chain, so the CA check passes and the name rules decide the outcome. A second certificate with
 * no names, used as the CA, makes the check fail before any name is compared.
 */
package unnamed

import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.cert.X509Certificate
import java.util.Date
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.asn1.x509.GeneralName
import org.bouncycastle.asn1.x509.GeneralNames
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertThrows
import org.junit.Test

/** The reflector client's TLS trust: the CA bundle first, then the certificate must name the reflector. */
class ReflectorTrustTest {
    private fun certificate(vararg names: GeneralName): X509Certificate {
        // A new 2048-bit key per call makes every certificate distinct and signed by its own key,
        // with issuer and subject both CN=reflector CA.
        val key = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
        val now = System.currentTimeMillis()
        // The serial is the current time in milliseconds. Validity runs from one minute before now
        // to one hour after, so a small clock difference can't make the certificate not yet valid.
        val builder = JcaX509v3CertificateBuilder(X500Name("CN=reflector CA"), BigInteger.valueOf(now), Date(now - 60_000),
            Date(now + 3_600_000), X500Name("CN=reflector CA"), key.public)
        builder.addExtension(Extension.subjectAlternativeName, false, GeneralNames(names))
        return JcaX509CertificateConverter().getCertificate(builder.build(JcaContentSignerBuilder("SHA256withRSA").build(key.private)))
    }

    @Test
    fun serverCertificateMustNameTheReflector() {
        val cert = certificate(GeneralName(GeneralName.dNSName, "*.reflector.test"), GeneralName(GeneralName.iPAddress, "127.0.0.1"))
        val chain = arrayOf(cert)
        // A wildcard entry covers one label; names compare without case and trailing dot.
        ReflectorClient.buildTrustManager(listOf(cert), listOf("EU.Reflector.Test."), null).checkServerTrusted(chain, "RSA")
        // No name matches, but the address is the certificate's IP entry.
        ReflectorClient.buildTrustManager(listOf(cert), listOf("other.test"), "127.0.0.1").checkServerTrusted(chain, "RSA")
        assertThrows(HostnameMismatchException::class.java) {
            ReflectorClient.buildTrustManager(listOf(cert), listOf("a.b.reflector.test"), "127.0.0.2").checkServerTrusted(chain, "RSA")
        }
        // A certificate outside the CA bundle fails the CA check first.
        assertThrows(java.security.cert.CertificateException::class.java) {
            // The CA bundle here holds a different nameless certificate, which did not sign the
            // chain's certificate.
            ReflectorClient.buildTrustManager(listOf(certificate()), listOf("eu.reflector.test"), null).checkServerTrusted(chain, "RSA")
        }
    }
}
