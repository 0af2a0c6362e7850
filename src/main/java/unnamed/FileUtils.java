/*
 * Forwards to Kotlin's File.deleteRecursively, which returns false when some part could not be
 * deleted.
 */
package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** Only the members the callers use; each one calls the real kotlin.io function. */
public final class FileUtils {
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }
}
