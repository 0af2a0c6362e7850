/*
 * Holds a raw list of items and a boolean flag; both fields are final.
 */
package unnamed;

import java.util.List;

public final class ItemList {
    public final List items;
    public final boolean flag;

    public ItemList(List items, boolean flag) {
        this.items = items;
        this.flag = flag;
    }
}
