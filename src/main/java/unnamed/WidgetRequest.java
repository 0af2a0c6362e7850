/*
 * Supplies default values for named locals, each instance serving the one case picked by its byte
 * index. Indices 0 to 28 map to fixed outcomes: a failure naming the missing local, a new
 * DefaultLocalValue, null, a unit or boolean constant, the built-in default config, or a
 * frame-statistics update; any other index performs a reflective lookup and returns a Method or
 * null.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Method;

/* Default value providers selected by index; most of them have no default and fail. */
public final class WidgetRequest implements ValueProvider {
    public final byte provideDefault;

    public WidgetRequest(byte b) {
        this.provideDefault = b;
    }

    @Override // unnamed.ValueProvider
    public final Object provide() {
        switch (this.provideDefault) {
            case 0:
                // noValueProvided is expected to throw; if it ever returned, the following throw
                // null raises a NullPointerException, so these cases never return normally.
                LocalDefaults.noValueProvided("LocalWindowInfo");
                throw null;
            case 1:
                return new DefaultLocalValue();
            case 2:
                // Indices 2, 12, 19 and 20 give null as a real default instead of failing.
                return null;
            case 3:
                LocalDefaults.noValueProvided("LocalAutofillTree");
                throw null;
            case 4:
                LocalDefaults.noValueProvided("LocalAutofillManager");
                throw null;
            case 5:
                LocalDefaults.noValueProvided("LocalClipboardManager");
                throw null;
            case 6:
                LocalDefaults.noValueProvided("LocalClipboard");
                throw null;
            case 7:
                LocalDefaults.noValueProvided("LocalGraphicsContext");
                throw null;
            case 8:
                LocalDefaults.noValueProvided("LocalFontFamilyResolver");
                throw null;
            case 9:
                LocalDefaults.noValueProvided("LocalDensity");
                throw null;
            case 10:
                LocalDefaults.noValueProvided("LocalFocusManager");
                throw null;
            case 11:
                LocalDefaults.noValueProvided("LocalFontLoader");
                throw null;
            case 12:
                return null;
            case 13:
                LocalDefaults.noValueProvided("LocalHapticFeedback");
                throw null;
            case 14:
                // Unlike the named-local cases, index 14 throws its own IllegalStateException
                // directly.
                throw new IllegalStateException("No default glance id");
            case 15:
                LocalDefaults.noValueProvided("LocalInputManager");
                throw null;
            case 16:
                LocalConfig config = LocalConfigs.CURRENT;
                return BuiltInConfigs.DEFAULT;
            case 17:
                LocalDefaults.noValueProvided("LocalLayoutDirection");
                throw null;
            case 18:
                LocalDefaults.noValueProvided("LocalProvidableLocaleList");
                throw null;
            case 19:
                return null;
            case 20:
                return null;
            case 21:
                LocalDefaults.noValueProvided("LocalTextToolbar");
                throw null;
            case 22:
                LocalDefaults.noValueProvided("LocalUriHandler");
                throw null;
            case 23:
                // The report is made before the ProviderMissingException reaches the caller.
                ErrorReports.report("Unexpected call to default provider");
                throw new ProviderMissingException();
            case 24:
                // Index 24 has a side effect: it calls updateState(null, 0) on
                // FrameStatsTracker.maxFrameTime before returning the unit value.
                FrameStatsTracker.maxFrameTime.updateState(null, 0);
                return UnitValue.INSTANCE;
            case 25:
                return Boolean.TRUE;
            case 26:
                return UnitValue.INSTANCE;
            case 27:
                return UnitValue.INSTANCE;
            case 28:
                return Boolean.FALSE;
            default:
                // hidden SQLiteDatabase method, looked up reflectively; null when unavailable
                Method method = null;
                // The lookup repeats on every call to this branch; any Throwable, such as a
                // missing method or denied access, is swallowed and leaves method null.
                try {
                    Method declaredMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", new Class[0]);
                    declaredMethod.setAccessible(true);
                    method = declaredMethod;
                } catch (Throwable unused) {
                }
                return method;
        }
    }
}
