/*
 * Static throw helpers. Each method always throws IOException, IllegalStateException or Kotlin's
 * NoWhenBranchMatchedException, so none returns normally.
 */
package unnamed;

import java.io.IOException;
import kotlin.NoWhenBranchMatchedException;

/** Throw helpers the callers use. */
public final class Failures {
    private Failures() {
    }

    /**
     * This is the only checked exception here, so callers must catch IOException or declare it.
     */
    public static void throwIO(String message) throws IOException {
        throw new IOException(message);
    }

    /**
     * Throws the same exception as noWhenBranchMatched; both mean a when expression matched no
     * branch.
     */
    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
    /** error(message): throws IllegalStateException. */
    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }

    /** error(message): throws IllegalStateException. */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }
}
