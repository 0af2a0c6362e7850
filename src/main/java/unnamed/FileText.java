/*
 * Reads a file as text in the given charset, or writes text in TextCharsets.DEFAULT, replacing the
 * file's contents, through Kotlin's kotlin.io helpers.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class FileText {
    private FileText() {
    }

    public static String read(File file, Charset charset) {
        return FilesKt.readText(file, charset);
    }

    public static void write(File file, String text) {
        FilesKt.writeText(file, text, TextCharsets.DEFAULT);
    }
}
