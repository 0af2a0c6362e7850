/*
 * Returns the stored password text unchanged, so a null passes through as null.
 */
package unnamed;

/**
 * Codec of the password stored in a profile. The program's own encoding is hidden and not
 * written here: the stored text is handed on as it is.
 */
public final class PasswordCodec {
    private PasswordCodec() {
    }

    public static String decode(String stored) {
        return stored;
    }
}
