/*
 * Supplies the Settings tab with static Compose values: top and start arrangements, Java-callable
 * mutableStateOf and listOf, and one composable lambda for each label or dialog title. Most labels
 * wrap a SettingsScreenLambda chosen by a byte id, and the rest draw fixed text through text.
 * Every lambda is created once at class initialisation under its own negative key, so the same
 * instances are handed out for the life of the process.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.Arrays;
import java.util.List;

/**
 * R8's static holder the Settings tab reads as UiStatics: the inlined Column/Row arrangements,
 * mutableStateOf and listOf, and the tab's constant composable labels: the ComposableSingletons
 * that SettingsScreenLambda holds (by its id), and texts for the buttons whose singletons the first
 * commit lacks.
 */
public final class UiStatics {
    public static final Arrangement.Vertical columnArrangement = Arrangement.INSTANCE.getTop();
    public static final Arrangement.Horizontal rowArrangement = Arrangement.INSTANCE.getStart();
    /** The profile picker button's extra options (none: the button's defaults). */
    public static final Object pickerButtonOptions = null;

    /**
     * Each key differs from every other key here; the second argument is the SettingsScreenLambda
     * id, which singleton casts to a byte.
     */
    public static final Object newProfileLabel = singleton(-1101, 2);
    public static final Object pickerTitle = singleton(-1102, 9);
    public static final Object newProfileTitle = singleton(-1103, 12);
    public static final Object renameTitle = singleton(-1104, 14);
    public static final Object deleteTitle = singleton(-1105, 16);
    public static final Object hostLabel = singleton(-1106, 1);
    public static final Object portLabel = singleton(-1107, 3);
    public static final Object callsignLabel = singleton(-1108, 4);
    public static final Object emailLabel = singleton(-1109, 5);
    public static final Object passwordLabel = singleton(-1110, 6);
    public static final Object switchableLabel = singleton(-1111, 7);
    public static final Object monitoredLabel = singleton(-1112, 8);
    public static final Object fillSwitchableLabel = label(-1113, "Fill from portal");
    public static final Object fillMonitoredLabel = label(-1114, "Fill from portal");
    public static final Object revertLabel = label(-1115, "Revert");
    public static final Object removeCertLabel = label(-1116, "Remove certificate");
    public static final Object clearHistoryLabel = label(-1117, "Clear local history");

    /**
     * With the structural equality policy, writing a value that equals() the current one is not
     * treated as a change.
     */
    public static MutableState mutableStateOf(Object value) {
        return SnapshotStateKt.mutableStateOf(value, SnapshotStateKt.structuralEqualityPolicy());
    }

    /**
     * Arrays.asList wraps the array without copying it, so the list has a fixed size and writes to
     * the array show through it.
     */
    public static List listOf(Object[] values) {
        return Arrays.asList(values);
    }

    /**
     * Wraps the SettingsScreenLambda through ComposerImpl.wrapContent and registers it under key
     * as an untracked composable lambda.
     */
    static Object singleton(int key, int id) {
        return ComposableLambdaKt.composableLambdaInstance(key, false, ComposerImpl.wrapContent(new SettingsScreenLambda((byte) id)));
    }

    /** A constant composable text (material3 Text with every other parameter at its default). */
    static Object label(int key, String text) {
        return ComposableLambdaKt.composableLambdaInstance(key, false, (kotlin.jvm.functions.Function2<Composer, Integer, kotlin.Unit>) (composer, changed) -> {
            text(text, composer);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * The composer arrives as the runtime Composer and is unwrapped through ComposerImpl.wrap to
     * the real one before the call.
     */
    static void text(String text, Composer composer) {
        Material3Adapters.text(text, null, 0L, null, 0L, null, null, null, 0L, null, 0, 0L, 0, false, 0, 0, null, null,
                ComposerImpl.wrap(composer).real, 0, 0, 0x3FFFE);
    }
}
