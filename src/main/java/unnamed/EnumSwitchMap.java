/*
 * Builds lookup tables at class load that map enum ordinals to switch case numbers; switchMap
 * holds the OrderKind table.
 */
package unnamed;

/**
 * Ordinal-to-case lookup tables for enum switches.
 */
public abstract class EnumSwitchMap {
    public static final int[] switchMap;

    static {
        int[] valueKindMap = new int[ValueKind.values().length];
        try {
            valueKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            valueKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] orderKindMap = new int[OrderKind.values().length];
        try {
            // Ordinals 0, 1 and 2 map to cases 1, 2 and 3; any other ordinal reads 0.
            orderKindMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            orderKindMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            orderKindMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        switchMap = orderKindMap;
    }
}
