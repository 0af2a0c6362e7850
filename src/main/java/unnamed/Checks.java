package unnamed;

/** Static throw helpers R8 merged into one class; only the members the callers use. */
public final class Checks {
    /** error(message): throws IllegalStateException. */
    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }
}
