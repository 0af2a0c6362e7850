/*
 * Immutable description of one configurable setting: its key, section, label, hint, input kind,
 * default value and unit, set once in the constructor and read through getters.
 */
package unnamed;

import com.telririx.svxconnect.pocshare.ConfigValue;
import com.telririx.svxconnect.pocshare.InputSpec;

public final class SettingDescriptor {
    /**
     * Constant zero field; nothing in this class reads it.
     */
    public static final int $stable = 0;
    private final ConfigValue defaultValue;
    private final String hint;
    private final String key;
    private final InputSpec kind;
    private final String label;
    private final String section;
    private final String unit;

    public SettingDescriptor(String key, String section, String label, String hint, InputSpec kind, ConfigValue defaultValue, String unit) {
        this.key = key;
        this.section = section;
        this.label = label;
        this.hint = hint;
        this.kind = kind;
        this.defaultValue = defaultValue;
        this.unit = unit;
    }

    public final ConfigValue getDefault() {
        return this.defaultValue;
    }

    public final String getHint() {
        return this.hint;
    }

    public final String getKey() {
        return this.key;
    }

    public final InputSpec getKind() {
        return this.kind;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getSection() {
        return this.section;
    }

    public final String getUnit() {
        return this.unit;
    }

    // bit 0x40 of the mask means the unit was omitted and defaults to ""
    public SettingDescriptor(String str, String str2, String str3, String str4, InputSpec inputSpec, ConfigValue configValue, String str5, int i, kotlin.jvm.internal.DefaultConstructorMarker defaultArgsMarker) {
        // For example, a mask of 64 yields an empty unit whatever str5 holds, while a mask of 0
        // passes str5 through; other mask bits have no effect here, and the marker argument is not
        // read.
        this(str, str2, str3, str4, inputSpec, configValue, (i & 64) != 0 ? "" : str5);
    }
}
