/*
 * Returns a 32-byte device secret kept in the app's no-backup files, and creates it when it is
 * absent.
 */
package unnamed

import android.content.Context
import java.io.File
import java.security.SecureRandom

/**
 * This device's secret, the key of the activation fingerprint: 32 random bytes made on first use
 * and kept in the app's no-backup files, so it never leaves the device. Null when it can't be read
 * or written.
 */
object DeviceSecretStore {
    private const val SIZE = 32

    /**
     * Synchronized, so two threads can't both find no file and each write a different secret. A
     * missing file has length 0, so a file of any size other than 32 is replaced with fresh random
     * bytes. Any exception, such as a failed write, gives null.
     */
    @Synchronized
    fun get(context: Context): ByteArray? = try {
        val file = File(context.noBackupFilesDir, "device_secret")
        if (file.length() == SIZE.toLong()) file.readBytes()
        else ByteArray(SIZE).also { SecureRandom().nextBytes(it); file.writeBytes(it) }
    } catch (e: Exception) {
        null
    }
}
