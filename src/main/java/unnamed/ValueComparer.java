package unnamed;

/** Only the members the callers use; each one calls the real Kotlin function. */
public final class ValueComparer {
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
