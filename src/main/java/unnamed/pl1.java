/*
 * Creates the button labels as composable lambdas, once when the class loads, and forwards
 * outlined and text buttons to Material3Adapters. Each label pairs its own fixed key with a
 * LabelledButtonFunction of one kind byte, wrapped through ComposerImpl.wrapContent. The button
 * methods unwrap their content object back into a Function3 and swap the Composer for the runtime
 * one. They pass changed and defaults on untouched.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * material3's OutlinedButton and TextButton as R8 left them (their changed/defaults bits keep the
 * ten-parameter layout), and the POC screens' button labels (LabelledButtonFunction kinds) as the
 * composable singletons R8 put in the same class.
 */
public final class pl1 {
    private pl1() {
    }

    public static final Object b = label(-1716893416, 13);   // "Receive new profile" (paired card)
    public static final Object c = label(-1716893417, 15);   // "Show pairing code" (unpaired card)
    public static final Object d = label(-1716893418, 22);   // "Decline"
    public static final Object e = label(-1716893419, 23);   // "Accept"
    public static final Object f = label(-1716893420, 11);   // "OK" (result)
    public static final Object g = label(-1716893421, 12);   // "Cancel" (dialogs)
    public static final Object h = label(-1716893422, 13);   // "Receive new profile" (handset page)
    public static final Object i = label(-1716893423, 14);   // "Unpair" (handset page)
    public static final Object l = label(-1716893424, 13);   // title of the "receive new profile" dialog
    public static final Object q = label(-1716893425, 14);   // title of the second unpair step
    /**
     * The labels from here on are package-private, so only code in this package can reach them.
     */
    static final Object showPairingCode = label(-1716893426, 21);
    static final Object detailsCancel = label(-1716893427, 16);
    static final Object unpairContinue = label(-1716893428, 17);
    static final Object unpairCancel = label(-1716893429, 18);
    static final Object keep = label(-1716893430, 19);
    static final Object unpairNow = label(-1716893431, 20);

    /**
     * The kind is narrowed to a byte, so it must stay within -128 to 127. Each field calls this
     * once, and the resulting lambda instance is shared by every caller.
     */
    private static Object label(int key, int kind) {
        return ComposableLambdaKt.composableLambdaInstance(key, false, ComposerImpl.wrapContent(new LabelledButtonFunction((byte) kind)));
    }

    /** OutlinedButton(onClick, modifier, enabled, content). */
    public static void d(Function0 onClick, Modifier modifier, boolean enabled, Object colors, Object elevation, Object border,
            Object contentPadding, Object content, Composer composer, int changed, int defaults) {
        // The content goes through ComposerImpl.wrapContent and is then cast to Function3, the
        // shape a button's row content takes; an object whose wrapping is not a Function3 fails
        // this cast.
        Material3Adapters.outlinedButton(onClick, modifier, enabled, null, null, null, null, null, null,
                (Function3) ComposerImpl.wrapContent(content), ComposerImpl.wrap(composer).real, changed, defaults);
    }

    /** TextButton(onClick, modifier, enabled, content). */
    public static void f(Function0 onClick, Modifier modifier, boolean enabled, Object colors, Object border, Object contentPadding,
            Object content, Composer composer, int changed, int defaults) {
        // Content is unwrapped and cast exactly as for the outlined button above.
        Material3Adapters.textButton(onClick, modifier, enabled, null, null, null, null, null, null,
                (Function3) ComposerImpl.wrapContent(content), ComposerImpl.wrap(composer).real, changed, defaults);
    }
}
