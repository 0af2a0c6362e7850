/*
 * Stages an already validated onboarding bundle as a Profile. For certificate credentials, stage
 * creates the per-profile directory and writes each PEM through writeContained. It then reads the
 * key and certificate back from disk, checks that they parse, and for RSA checks that they share a
 * modulus. For password credentials it only unlocks the vault and writes no files. discard removes
 * the whole profile directory, including files left behind when staging throws midway.
 */
package com.telririx.svxconnect.pocshare;

import android.content.Context;
import android.system.Os;
import android.system.OsConstants;

import com.telririx.svxconnect.managers.Profile;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;

import unnamed.CollectionUtil;
import unnamed.CredentialPaths;
import unnamed.Equality;
import unnamed.FileUtils;
import unnamed.ImportException;
import unnamed.ParsedBundle;
import unnamed.PasswordVault;
import unnamed.PemReader;
import unnamed.TextCharsets;
import unnamed.TextUtils2;

public final class BundleImporter {
    public static final BundleImporter INSTANCE = new BundleImporter();

    private BundleImporter() {
    }

    /**
     * Writes contents as UTF-8 to fileName directly inside directory, replacing any existing file.
     * Both paths are canonicalized first, so a name such as "../x" or "a/b", or one whose
     * canonical form resolves elsewhere, fails the parent-and-name check. Such a name is rejected
     * as bundle_invalid before anything is written.
     */
    private final void writeContained(File directory, String fileName, String contents) throws ImportException {
        try {
            File file = directory.getCanonicalFile();
            File target = new File(file, fileName).getCanonicalFile();
            if (!Equality.areEqual(target.getParentFile(), file)
                    || !Equality.areEqual(target.getName(), fileName)) {
                throw new ImportException("bundle_invalid", "path outside profile directory");
            }
            // The temporary file sits in the same directory as the target, so the rename below
            // moves it within one directory.
            File pending = new File(file, "." + fileName + ".tmp");
            try {
                FileOutputStream stream = new FileOutputStream(pending);
                try {
                    byte[] bytes = contents.getBytes(TextCharsets.UTF_8);
                    stream.write(bytes);
                    // Flushes the bytes to storage before the rename, so the target name never
                    // points at a partly written file.
                    stream.getFD().sync();
                } catch (Throwable e) {
                    // Closes the stream while keeping the original exception primary; an
                    // IOException rethrown here reaches the handler below, which deletes the
                    // temporary file.
                    TextUtils2.closeSuppressed(stream, e);
                    throw e;
                }
                stream.close();
                // renameTo reports failure by returning false, so it is turned into an IOException
                // to share the cleanup path.
                if (!pending.renameTo(target)) {
                    throw new IOException("rename failed");
                }
            } catch (IOException e) {
                pending.delete();
                throw new ImportException("import_failed", "write failed");
            }
            // Sync the directory after the rename; errors here are ignored.
            try {
                // Opening the directory read-only and fsyncing it persists the directory entry
                // created by the rename.
                FileDescriptor fd = Os.open(file.getPath(), OsConstants.O_RDONLY, 0);
                try {
                    Os.fsync(fd);
                } finally {
                    Os.close(fd);
                }
            } catch (Throwable e) {
            }
        } catch (IOException e) {
            // Reached from the getCanonicalFile calls; the IOException is rethrown as is, although
            // the method declares only ImportException.
            throw sneakyThrow(e);
        }
    }

    /**
     * Deletes the profile directory and everything under it; any failure is swallowed, so a
     * missing directory causes no error.
     */
    public final void discard(Context context, String profileId) {
        try {
            FileUtils.deleteRecursively(CredentialPaths.profileDir(context, profileId));
        } catch (Throwable e) {
        }
    }

    /**
     * Builds the Profile for profileId from the bundle's profile section and credentials. Throws
     * ImportException with import_failed when a directory, write, key, certificate or vault step
     * fails, or with bundle_invalid from writeContained. Files written before a failure stay on
     * disk.
     */
    public final Profile stage(Context context, ParsedBundle bundle, String profileId) throws ImportException {
        BundleProfile profile = bundle.getProfile();
        String callsign = profile.getCallsign();
        Credentials auth = bundle.getAuth();
        String email;
        String certEmail;
        String certCallsign;
        String vaultPassword;
        if (auth instanceof Credentials.EmailCredentials) {
            File directory = CredentialPaths.profileDir(context, profileId);
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new ImportException("import_failed", "mkdir failed");
            }
            String keyFileName = CredentialPaths.fileName(callsign, "key");
            Credentials.EmailCredentials emailAuth = (Credentials.EmailCredentials) auth;
            writeContained(directory, keyFileName, emailAuth.getPrivateKeyPem());
            writeContained(directory, CredentialPaths.fileName(callsign, "csr"), emailAuth.getCsrPem());
            writeContained(directory, CredentialPaths.fileName(callsign, "crt"), emailAuth.getCertificatePem());
            String caBundlePem = emailAuth.getCaBundlePem();
            if (caBundlePem != null) {
                INSTANCE.writeContained(directory, "ca-bundle.crt", caBundlePem);
            }
            // The key is parsed from the file just written, so the check covers what was
            // persisted.
            PrivateKey privateKey = PemReader.readPrivateKey(new File(directory, CredentialPaths.fileName(callsign, "key")));
            if (privateKey == null) {
                throw new ImportException("import_failed", "key unreadable");
            }
            Object objFirst;
            try {
                // Any throwable from reading or casting the certificates is captured as a
                // Result.Failure, which becomes null below, so a parse error or a non-X509 first
                // entry ends as certificate unreadable.
                objFirst = (X509Certificate) CollectionUtil.first(PemReader.readCertificates(new File(directory, CredentialPaths.fileName(callsign, "crt"))));
            } catch (Throwable e) {
                objFirst = new kotlin.Result.Failure(e);
            }
            X509Certificate firstCert = (X509Certificate) (objFirst instanceof kotlin.Result.Failure ? null : objFirst);
            if (firstCert == null) {
                throw new ImportException("import_failed", "certificate unreadable");
            }
            PublicKey publicKey = firstCert.getPublicKey();
            RSAPublicKey rsaKey = publicKey instanceof RSAPublicKey ? (RSAPublicKey) publicKey : null;
            // The modulus comparison runs only when the certificate key is RSA and the private key
            // is an RSAPrivateCrtKey; other key types pass without comparison.
            if (rsaKey != null && (privateKey instanceof RSAPrivateCrtKey) && !Equality.areEqual(((RSAPrivateCrtKey) privateKey).getModulus(), rsaKey.getModulus())) {
                throw new ImportException("import_failed", "certificate does not match key");
            }
            email = emailAuth.getEmail();
            certCallsign = emailAuth.getCertCallsign();
            certEmail = emailAuth.getCertEmail();
            vaultPassword = null;
        } else {
            try {
                // The else branch treats every non-email credential as a password credential. Only
                // the exception's class name goes into the reason, not its message.
                vaultPassword = PasswordVault.unlock(((Credentials.PasswordCredentials) auth).getPassword());
            } catch (Exception e) {
                throw new ImportException("import_failed", "vault: " + e.getClass().getSimpleName());
            }
            // An unlock that succeeds but yields an empty string is still rejected.
            if (vaultPassword.length() == 0) {
                throw new ImportException("import_failed", "vault empty");
            }
            certCallsign = "";
            certEmail = "";
            email = null;
        }
        // Fields not taken from the bundle get fixed initial values. Muted talk groups are joined
        // with commas inside square brackets, so [5, 7] becomes "[5,7]" and an empty list becomes
        // "[]".
        return new Profile(
                profileId,
                profile.getDisplayName(),
                profile.getReflectorDomain(),
                profile.getReflectorPort(),
                callsign,
                bundle.getAuth().getMode(),
                email,
                vaultPassword,
                false,
                profile.getTalkGroupList(),
                profile.getMonitorTalkGroups(),
                CollectionUtil.joinToString(profile.getMutedTalkGroups(), ",", "[", "]", null, 56),
                0L,
                0L,
                profile.getPanicTalkGroup(),
                "{}",
                "{}",
                0.0d,
                "[]",
                false,
                certCallsign,
                certEmail,
                profile.getEnhancedReflector(),
                profile.getMapRadiusKm(),
                profile.getMapInfoAutoUpdate(),
                profile.getShowOfflineNodes(),
                0L,
                "");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original exception propagates unchanged; the
        // return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
