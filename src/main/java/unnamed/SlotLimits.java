/*
 * Maps numeric codes to display labels and keeps the subset with codes of 224 or more.
 * containsCode searches only that subset, while labelFor searches the full list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class SlotLimits {
    public static final List labels;
    public static final ArrayList highCodeLabels;

    static {
        List listOf = Listing.of(new ValuePair[]{new ValuePair(93, "Top"), new ValuePair(11, "Side 2"), new ValuePair(12, "Side 3"), new ValuePair(224, "P1"), new ValuePair(225, "P2"), new ValuePair(226, "P3")});
        labels = listOf;

        ArrayList filtered = new ArrayList();
        for (Object element : listOf) {
            // Keeps P1, P2 and P3 (codes 224 to 226) in list order.
            if (((Number) ((ValuePair) element).first).intValue() >= 224) {
                filtered.add(element);
            }
        }
        highCodeLabels = filtered;
    }

    public static boolean containsCode(int i) {
        List list = highCodeLabels;
        boolean z = false;
        if (list == null || !list.isEmpty()) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                // A linear search: containsCode(93) is false because 93 is below 224, while
                // containsCode(225) is true.
                if (((Number) ((ValuePair) it.next()).first).intValue() == i) {
                    z = true;
                    break;
                }
            }
        }
        return z;
    }

    public static String labelFor(int i) {
        Iterator it = labels.iterator();
        ValuePair found = null;
        while (it.hasNext()) {
            ValuePair pair = (ValuePair) it.next();
            if (((Number) pair.first).intValue() == i) {
                found = pair;
                break;
            }
        }
        if (found != null) {
            String str = (String) found.second;
            if (str != null) {
                return str;
            }
        }
        // Codes that are not in the list fall back to StringBuilders.concat(i, "P"); labelFor(11)
        // returns "Side 2" from the list.
        return StringBuilders.concat(i, "P");
    }
}
