package unnamed

import android.content.Context
import java.io.File

/** Where a profile's credential files live: one directory per profile, files named <CALLSIGN>.<ext>. */
object CredentialPaths {
    @JvmStatic
    fun profileDir(context: Context, profileId: String): File =
        File(File(context.noBackupFilesDir, "profiles"), profileId)

    @JvmStatic
    fun fileName(callsign: String, ext: String): String = "$callsign.$ext"
}
