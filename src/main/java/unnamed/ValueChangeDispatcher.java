/*
 * Placement callback that places two lists of items into the PlacementContext it is given, as list
 * items in mode 0 and as grid items in any other mode. listA is always placed before listB. The
 * context's active flag is true only while items are being placed, and the state's value is read
 * once placement ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValueChangeDispatcher implements Function1Like {
    public final byte mode;

    public final MutableValueState block;

    public final ArrayList listA;

    public final List listB;

    public ValueChangeDispatcher(MutableValueState mutableValueState, ArrayList arrayList, List list, boolean z, byte b) {
        this.mode = b;
        this.block = mutableValueState;
        this.listA = arrayList;
        this.listB = list;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.mode;
        List list = this.listB;
        ArrayList arrayList = this.listA;
        ValueState valueState = this.block;
        Unit unit = Unit.INSTANCE;
        switch (b) {
            case 0:
                PlacementContext context = (PlacementContext) obj;
                // active is set before the first place call and cleared after the last, so items
                // see it as true only inside this block.
                context.active = true;
                // Each element is cast to ListItemLayout, so an element of another type throws
                // ClassCastException.
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    ((ListItemLayout) arrayList.get(i)).place(context);
                }
                int size2 = list.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    ((ListItemLayout) list.get(i2)).place(context);
                }
                context.active = false;
                // The value is read only after both lists are placed, and the result is discarded.
                valueState.getValue();
                break;
            default:
                // Same order and flag handling as mode 0, but each element is cast to
                // GridItemLayout.
                PlacementContext gridContext = (PlacementContext) obj;
                gridContext.active = true;
                int size3 = arrayList.size();
                for (int i3 = 0; i3 < size3; i3++) {
                    ((GridItemLayout) arrayList.get(i3)).place(gridContext);
                }
                int size4 = list.size();
                for (int i4 = 0; i4 < size4; i4++) {
                    ((GridItemLayout) list.get(i4)).place(gridContext);
                }
                gridContext.active = false;
                valueState.getValue();
                break;
        }
        return unit;
    }
}
