/*
 * Computes a hex HMAC-SHA256 fingerprint of a profile's activation inputs and checks it against
 * the fingerprint stored on the profile. The HMAC is keyed by a secret from DeviceSecretStore.
 * fingerprint gathers fixed fields: a label, the reflector domain and port, the callsign and the
 * auth mode. It then adds material for the mode: for the first AuthType constant, an email and the
 * SHA-256 of a key file that credentialFile locates; for the second, a normalized password.
 * isActivated recomputes the fingerprint and compares it in constant time, and the singleton keeps
 * no mutable state.
 */
package unnamed;

import android.content.Context;

import com.telririx.svxconnect.managers.Profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

public final class ActivationFingerprint {

    public static final int $stable = 0;
    private static final String LABEL = "SVXConnect activation v1";
    public static final ActivationFingerprint INSTANCE = new ActivationFingerprint();

    private ActivationFingerprint() {
    }

    private final byte[] utf8(String str) {
        byte[] bytes = str.getBytes(Charsets.UTF_8);
        bytes.getClass();
        return bytes;
    }

    /**
     * Looks in the profile's credential directory for an existing regular file named after the
     * callsign, trying the canonical callsign and the upper-cased raw callsign. Identical
     * candidates collapse to one, and str ("key" when called from fingerprint) is passed on to
     * CredentialPaths.resolve. Returns null when no candidate names a regular file.
     */
    public final File credentialFile(Context context, Profile profile, String str) {
        // Calling getClass() on each argument makes a null context or profile fail at once with
        // NullPointerException.
        context.getClass();
        profile.getClass();
        File directory = CredentialPaths.directoryFor(context, profile.profileId);
        String[] candidates = new String[2];
        String callsign = profile.callsign;
        candidates[0] = PocShareCrypto.INSTANCE.canonicalCallsign(callsign);
        String upperCase = callsign.toUpperCase(Locale.ROOT);
        upperCase.getClass();
        candidates[1] = upperCase;
        nextCandidate:
        for (String candidate : (List<String>) CollectionUtils.toList(CollectionUtils.toSet(ArrayUtils.asList(candidates)))) {
            // Empty names and names starting with a dot are never resolved, so a candidate such as
            // ".x" is skipped without touching the file system.
            if (candidate.length() != 0 && !StringUtils.startsWith(candidate, ".", false)) {
                // Names with backslashes or control characters are skipped.
                for (int i = 0; i < candidate.length(); i++) {
                    char c = candidate.charAt(i);
                    if (c == '\\' || c < ' ') {
                        continue nextCandidate;
                    }
                }
                File file = CredentialPaths.resolve(directory, candidate, str);
                if (file.isFile()) {
                    return file;
                }
            }
        }
        return null;
    }

    /**
     * Returns null instead of a fingerprint in several cases: the key file is missing or
     * unreadable, the password is empty after normalizing and trimming, or the device secret is
     * absent.
     */
    public final String fingerprint(Context context, Profile profile) {
        try {
            context.getClass();
            profile.getClass();
            byte[][] fields = new byte[5][];
            PocShareCrypto pocShareCrypto = PocShareCrypto.INSTANCE;
            fields[0] = pocShareCrypto.ascii("SVXConnect activation v1");
            fields[1] = utf8(pocShareCrypto.asciiTrim(profile.reflectorDomain));
            fields[2] = utf8(String.valueOf(profile.reflectorPort));
            fields[3] = utf8(PocShareCrypto.INSTANCE.asciiUpper(PocShareCrypto.INSTANCE.asciiTrim(profile.callsign)));
            AuthType mode = profile.authMode;
            // The mode name goes into the payload, so the same credentials under a different mode
            // produce a different fingerprint.
            fields[4] = utf8(mode.name());
            ArrayList parts = ListBuilders.arrayListOf(fields);
            int ordinal = mode.ordinal();
            if (ordinal == 0) {
                File credentialFile = credentialFile(context, profile, "key");
                if (credentialFile == null) {
                    return null;
                }
                Object readResult;
                try {
                    readResult = FilesKt.readBytes(credentialFile);
                } catch (Throwable e) {
                    readResult = new ErrorResult(e);
                }
                // A failed read becomes null and the method then returns null, so I/O errors from
                // reading the key file do not escape.
                if (readResult instanceof ErrorResult) {
                    readResult = null;
                }
                byte[] keyBytes = (byte[]) readResult;
                if (keyBytes == null) {
                    return null;
                }
                PocShareCrypto pocShareCrypto2 = PocShareCrypto.INSTANCE;
                String email = profile.email;
                if (email == null) {
                    email = "";
                }
                parts.add(utf8(pocShareCrypto2.asciiTrim(email)));
                parts.add(PocShareCrypto.INSTANCE.sha256(new byte[][]{keyBytes}));
            } else if (ordinal == 1) {
                String password = profile.password;
                if (password == null) {
                    password = "";
                }
                String asciiTrim = PocShareCrypto.INSTANCE.asciiTrim(TextNormalizer.normalize(password));
                if (asciiTrim.length() == 0) {
                    return null;
                }
                parts.add(utf8(asciiTrim));
            } else {
                LocationUpdater.throwUnknown();
                return null;
            }
            byte[] secret = DeviceSecretStore.INSTANCE.get(context);
            if (secret == null) {
                return null;
            }
            // Each part is written with a 4-byte big-endian length prefix.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int size = parts.size();
            for (int i = 0; i < size; i++) {
                byte[] part = (byte[]) parts.get(i);
                int length = part.length;
                // Example: a 300-byte part gets the prefix 00 00 01 2C. Because of the prefixes,
                // the parts "ab","c" and "a","bc" serialize differently.
                byteArrayOutputStream.write(new byte[]{(byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length});
                byteArrayOutputStream.write(part);
            }
            PocShareCrypto pocShareCrypto3 = PocShareCrypto.INSTANCE;
            byte[][] payload = new byte[1][];
            payload[0] = byteArrayOutputStream.toByteArray();
            payload[0].getClass();
            return pocShareCrypto3.hex(pocShareCrypto3.hmacSha256(secret, payload));
        } catch (Throwable undeclared) {
            // ByteArrayOutputStream.write(byte[]) declares IOException. Catching Throwable and
            // passing it to rethrow lets this method omit a throws clause while the original
            // exception still propagates.
            throw rethrow(undeclared);
        }
    }

    public final boolean isActivated(Context context, Profile profile) {
        context.getClass();
        profile.getClass();
        String fingerprint = profile.activatedCredFp;
        // An activation time of zero or less, or an empty stored fingerprint, counts as not
        // activated without computing anything.
        if (profile.activatedAtMs <= 0 || fingerprint.length() == 0) {
            return false;
        }
        return ConstantTime.areEqual(fingerprint(context, profile), fingerprint);
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
