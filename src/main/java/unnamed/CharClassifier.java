/*
 * Two unrelated static helpers. isWhitespace follows Kotlin's rule, which also accepts Unicode
 * space characters such as the no-break space. setActive writes the flag into the coordinator's
 * call manager and does nothing when there is none.
 */
package unnamed;

/** R8's character-class helper as the decompiled code calls it (Kotlin's Char.isWhitespace). */
public final class CharClassifier {
    private CharClassifier() {
    }

    public static boolean isWhitespace(char c) {
        return kotlin.text.CharsKt.isWhitespace(c);
    }

    /** The call manager holds the handset's call service (HyteraStateCoroutine kinds 3 and 4, J7). */
    public static void setActive(android.content.Context context, AppCoordinator coordinator, boolean active) {
        ThirdPartyCallManager manager = coordinator.thirdPartyCallManager;
        if (manager != null) manager.active.setValue(active);
    }
}
