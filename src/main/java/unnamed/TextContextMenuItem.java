/*
 * Menu item descriptor that pairs a key with a label, an int icon value and a click callback;
 * toString formats the key, the quoted label and the icon through TextBuilder.finish.
 */
package unnamed;

/**
 * Low-level context menu item descriptor.
 */
public final class TextContextMenuItem extends ContextMenuItemBase {
    public final String label;
    public final int leadingIcon;
    public final Function1Like onClick;

    public TextContextMenuItem(Object key, String str, int leadingIcon, Function1Like function0) {
        super(key);
        this.label = str;
        this.leadingIcon = leadingIcon;
        this.onClick = function0;
    }

    @Override
    public final String toString() {
        return TextBuilder.finish(new StringBuilder("TextContextMenuItem(key=").append(this.key).append(", label=\"").append(this.label).append("\", leadingIcon="), this.leadingIcon, ")");
    }
}
