/*
 * Maps single-bit inset flags to their inset sides and lists the inset kinds in a fixed order.
 * applyPadding unpacks a 64-bit value into four edge positions in a keyed int map.
 */
package unnamed;

public abstract class EdgeSpecs {

    public static final IntKeyedMap flagMap;
    public static final InsetKind[] flagArray;

    static {
        // Keys are powers of two, 1 through 128, so several sides can be combined in one int.
        IntKeyedMap map = new IntKeyedMap(8);
        InsetKind.Companion.getClass();
        InsetSide statusBars = InsetSides.statusBars;
        map.put(1, statusBars);
        InsetSide navigationBars = InsetSides.navigationBars;
        map.put(2, navigationBars);
        InsetSide captionBar = InsetSides.captionBar;
        map.put(4, captionBar);
        InsetSide ime = InsetSides.ime;
        map.put(8, ime);
        InsetSide systemGestures = InsetSides.systemGestures;
        map.put(16, systemGestures);
        InsetSide mandatorySystemGestures = InsetSides.mandatorySystemGestures;
        map.put(32, mandatorySystemGestures);
        InsetSide tappableElement = InsetSides.tappableElement;
        map.put(64, tappableElement);
        InsetSide displayCutout = InsetSides.displayCutout;
        map.put(128, displayCutout);
        flagMap = map;
        // The array order differs from the bit order, and it includes waterfall, which has no bit
        // in the map.
        flagArray = new InsetKind[]{statusBars, navigationBars, captionBar, tappableElement, systemGestures, mandatorySystemGestures, ime, InsetSides.waterfall, displayCutout};
    }

    // The packed value holds four 16-bit edges: left, top, right and bottom
    public static final void applyPadding(KeyedIntMap values, EdgeKeys edges, long packed, int width, int height) {
        // -1L marks an absent value, and the map is then left unchanged.
        if (!PackedRect.isSame(packed, -1L)) {
            values.put(edges.left, (int) ((packed >>> 48) & 65535));
            values.put(edges.top, (int) ((packed >>> 32) & 65535));
            // Right and bottom are stored as positions from the start, not as inset widths: right
            // inset 30 with width 200 stores 170.
            values.put(edges.right, width - ((int) ((packed >>> 16) & 65535)));
            values.put(edges.bottom, height - ((int) ((packed >>> 0) & 65535)));
        }
    }
}
