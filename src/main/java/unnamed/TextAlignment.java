/*
 * Holds one alignment number; TextComponent passes value through and sends 0 when the alignment is
 * null.
 */
package unnamed;

/** A TextAlign value (1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End) as the app builds it. */
public final class TextAlignment {
    public final int value;

    public TextAlignment(int value) {
        this.value = value;
    }
}
