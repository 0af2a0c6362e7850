package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * The members of R8's ComposeHelpers that the Settings tab calls (its library members stand in
 * ComposeHelpers.library.java): the inlined Layout's key-hash update and a five-part string concat.
 */
public abstract class ComposeHelpers {
    /** Updater.set(compositeKeyHash): applied when inserting or when the hash changed. */
    @SuppressWarnings("rawtypes")
    public static void setKeyHash(int keyHash, Composer composer, Function2 setter, Composer same) {
        NodeUpdater.set(composer, setter, keyHash);
    }

    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
