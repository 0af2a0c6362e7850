/*
 * Builds an item that always passes kind 0 to its base class.
 */
package unnamed;

public final class ZeroKindItem extends ItemBase {
    public ZeroKindItem(Object obj) {
        super((byte) 0);
    }
}
