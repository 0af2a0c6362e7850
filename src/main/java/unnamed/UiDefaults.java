/*
 * Re-exports JobKey's start and center-vertical alignments and its four ComposeUiNode setter
 * functions as static fields. Each field holds the same object as its JobKey source and is read
 * once, when the class is initialised.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import kotlin.jvm.functions.Function2;

/** R8's static holder the profile list reads as UiDefaults: the inlined Column/Row alignments and the ComposeUiNode setters (see JobKey). */
public final class UiDefaults {
    public static final Alignment.Horizontal start = JobKey.alignStart;
    public static final Alignment.Vertical centerVertically = JobKey.alignCenterVertically;
    public static final Function2 setMeasurePolicy = JobKey.SET_MEASURE_POLICY;
    public static final Function2 setLocalMap = JobKey.SET_LOCAL_MAP;
    public static final Function2 setCompositeKeyHash = JobKey.SET_KEY_HASH;
    public static final Function2 setModifier = JobKey.SET_MODIFIER;
}
