/*
 * Handles PEM text with one regular expression and no external parser. Each BEGIN/END block is
 * found by the pattern, its type label selects either certificates or a PKCS#8 key, and its base64
 * body is MIME-decoded into DER for the JDK factories. Files are read and written as US-ASCII.
 * writePem produces 64-column blocks that the same pattern matches back.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** PEM files of a profile: certificates, the PKCS#8 private key, and writing DER as PEM. */
public final class PemStore {
    /**
     * Group 1 is the type label and group 2 is the base64 body, whitespace included. The
     * backreference makes the END label equal the BEGIN label, so a BEGIN CERTIFICATE closed by
     * END PRIVATE KEY is not a block.
     */
    private static final Pattern BLOCK =
            Pattern.compile("-----BEGIN ([A-Z ]+)-----([A-Za-z0-9+/=\\s]+)-----END \\1-----");

    private PemStore() {
    }

    public static List parseCertificates(String pem) throws CertificateException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate> certificates = new ArrayList<>();
        Matcher matcher = BLOCK.matcher(pem);
        while (matcher.find()) {
            // Blocks of any other type in the same text are skipped. Text with no CERTIFICATE
            // block yields an empty list rather than an error.
            if (matcher.group(1).equals("CERTIFICATE")) {
                certificates.add((X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(decode(matcher.group(2)))));
            }
        }
        return certificates;
    }

    public static List readCertificates(File file) throws IOException, CertificateException {
        return parseCertificates(read(file));
    }

    /** The first PKCS#8 "PRIVATE KEY" block as an RSA key, or null. */
    public static PrivateKey readPrivateKey(File file) throws IOException {
        Matcher matcher = BLOCK.matcher(read(file));
        while (matcher.find()) {
            // Only the exact label PRIVATE KEY counts. A block labelled RSA PRIVATE KEY still
            // matches the pattern but fails this test, so a file holding only that kind of block
            // returns null.
            if (matcher.group(1).equals("PRIVATE KEY")) {
                try {
                    // The first PRIVATE KEY block decides the result. A bad body or a key-spec
                    // failure is rethrown as IOException, and the method does not go on to a later
                    // block.
                    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(decode(matcher.group(2))));
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        }
        return null;
    }

    /** Writes der as a PEM block of the given type and returns the text written. */
    public static String writePem(File file, String type, byte[] der) throws IOException {
        // The MIME encoder breaks the body into lines of 64 characters joined by LF, with no
        // separator after the last line, which is why a newline is added before the END line.
        String body = Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(der);
        String pem = "-----BEGIN " + type + "-----\n" + body + "\n-----END " + type + "-----\n";
        // FileOutputStream truncates an existing file, so any previous content is replaced.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pem.getBytes(StandardCharsets.US_ASCII));
        }
        return pem;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
    }

    /**
     * The MIME decoder ignores the line breaks and other characters outside the base64 alphabet
     * that the pattern left in the body.
     */
    private static byte[] decode(String base64) {
        return Base64.getMimeDecoder().decode(base64);
    }
}
