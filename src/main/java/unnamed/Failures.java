package unnamed;

/** Static throw helpers R8 merged into one class; only the members the callers use. */
public final class Failures {
    /** error(message): throws IllegalStateException. */
    public static void stateError(String message) {
        throw new IllegalStateException(message);
    }
}
