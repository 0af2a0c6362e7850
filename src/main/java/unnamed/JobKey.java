/*
 * Caches the Compose node setter functions and the alignment constants that inline layout code
 * passes to nodes, so callers read static fields instead of calling companion getters each time.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.CompositionLocalMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The ComposeUiNode setters an inlined Layout applies, and the alignments of the app's inlined Column and Row. */
public final class JobKey {
    /**
     * Each setter is a two-argument function that takes the node and a value and stores that value
     * on the node.
     */
    public static final Function2<ComposeUiNode, MeasurePolicy, Unit> SET_MEASURE_POLICY = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2<ComposeUiNode, CompositionLocalMap, Unit> SET_LOCAL_MAP = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    /**
     * The key hash arrives boxed as an Integer because Function2 is generic.
     */
    public static final Function2<ComposeUiNode, Integer, Unit> SET_KEY_HASH = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2<ComposeUiNode, Modifier, Unit> SET_MODIFIER = ComposeUiNode.Companion.getSetModifier();
    /**
     * These centre the column's children across its width and the row's children vertically.
     */
    public static final Alignment.Horizontal COLUMN_ALIGNMENT = Alignment.Companion.getCenterHorizontally();
    public static final Alignment.Vertical ROW_ALIGNMENT = Alignment.Companion.getCenterVertically();

    // The ComposeUiNode setters and the alignments of the Settings tab's inlined Columns and Rows.
    public static final Function2 setMeasurePolicy = SET_MEASURE_POLICY;
    /**
     * Like setMeasurePolicy, each alias points at the same function object as its typed field
     * above, typed only as a raw Function2.
     */
    public static final Function2 setLocalMap = SET_LOCAL_MAP;
    public static final Function2 setCompositeKeyHash = SET_KEY_HASH;
    public static final Function2 setModifier = SET_MODIFIER;
    /**
     * Start and top pin children to the leading and upper edges, and alignCenterVertically is the
     * same constant as ROW_ALIGNMENT.
     */
    public static final Alignment.Horizontal alignStart = Alignment.Companion.getStart();
    public static final Alignment.Vertical alignCenterVertically = Alignment.Companion.getCenterVertically();
    public static final Alignment.Vertical alignTop = Alignment.Companion.getTop();
}
