/*
 * Builds static lookup arrays that translate enum ordinals into switch case numbers.
 */
package unnamed;

/* Ordinal lookup tables for switch statements over EntryKind and EntryState. */
public abstract class EnumOrdinalMap {
    public static final int[] $SwitchMap$unnamed$EntryKind;

    static {
        // Array length follows the enum's constant count; ordinals 0, 1 and 2 map to cases 1, 2
        // and 3, and any entry left unset stays 0.
        int[] kindMap = new int[EntryKind.values().length];
        try {
            kindMap[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            kindMap[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            kindMap[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$EntryKind = kindMap;
        // Here ordinal 1 maps to case 1 and ordinal 0 to case 2.
        int[] stateMap = new int[EntryState.values().length];
        try {
            stateMap[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            stateMap[0] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
