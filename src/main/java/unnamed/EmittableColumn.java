/*
 * Node for a vertical container that holds a modifier, a vertical and a horizontal alignment
 * value, and a list of child TreeNodes. copy() builds a new column with the same settings and
 * copies of every child. toString() prints the settings through the placement describe helpers,
 * followed by the children's own text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class EmittableColumn extends EmittableContainer {
    public int verticalAlignment = 0;
    public byte horizontalAlignment = (byte) 0;
    public WidgetModifier modifier = EmptyWidgetModifier.INSTANCE;

    public EmittableColumn() {
        super(3);
    }

    @Override
    public final WidgetModifier getModifier() {
        return this.modifier;
    }

    @Override
    public final void setModifier(WidgetModifier modifier) {
        this.modifier = modifier;
    }

    /**
     * The copy shares the same modifier reference. Each child is replaced by the result of its own
     * copy(), so the two columns never share a children list.
     */
    @Override
    public final TreeNode copy() {
        EmittableColumn copy = new EmittableColumn();
        copy.modifier = this.modifier;
        copy.verticalAlignment = this.verticalAlignment;
        copy.horizontalAlignment = this.horizontalAlignment;
        ArrayList children = this.children;
        ArrayList arrayList = new ArrayList<>(CollectionUtils.sizeOrDefault(children, 10));
        Iterator it = children.iterator();
        while (it.hasNext()) {
            arrayList.add(((TreeNode) it.next()).copy());
        }
        copy.children.addAll(arrayList);
        return copy;
    }

    @Override
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("EmittableColumn(modifier=");
        sb2.append(this.modifier);
        sb2.append(", verticalAlignment=");
        sb2.append(VerticalPlacement.describe(this.verticalAlignment));
        sb2.append(", horizontalAlignment=");
        sb2.append(HorizontalPlacement.describe(this.horizontalAlignment));
        sb2.append(", children=[\n");
        sb2.append(childrenToString());
        sb2.append("\n])");
        return sb2.toString();
    }
}
