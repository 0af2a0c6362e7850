package unnamed;

/** String concatenation as R8 left it. */
public final class StringConcat {
    public static String concat(String first, String second) {
        return first + second;
    }
}
