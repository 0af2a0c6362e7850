/*
 * Builds file locations for a profile's credentials: a directory per profile id under the app's
 * no-backup files, and files inside it named by callsign plus extension. The three directory
 * functions return the same path, as do credentialFile and resolve.
 */
package unnamed

import android.content.Context
import java.io.File

/**
 * Where a profile's credentials live: one directory per profile id holding `<CALLSIGN>.key`,
 * `.csr`, `.crt` and the reflector CA bundle.
 */
object CredentialPaths {
    @JvmStatic
    fun profileDirectory(context: Context, profileId: String): File =
        File(File(context.noBackupFilesDir, "credentials"), profileId)

    /** The same directory, under the name the POC-share import uses. */
    @JvmStatic
    fun profileDir(context: Context, profileId: String): File = profileDirectory(context, profileId)

    /** The same directory, under the name the activation fingerprint uses. */
    @JvmStatic
    fun directoryFor(context: Context, profileId: String): File = profileDirectory(context, profileId)

    /**
     * The extension is given without a dot, so ("N0CALL", "crt") gives N0CALL.crt. The callsign's
     * case is kept.
     */
    @JvmStatic
    fun fileName(callsign: String, extension: String): String = "$callsign.$extension"

    @JvmStatic
    fun credentialFile(directory: File, callsign: String, extension: String): File =
        File(directory, fileName(callsign, extension))

    @JvmStatic
    fun resolve(directory: File, callsign: String, extension: String): File = credentialFile(directory, callsign, extension)
}
