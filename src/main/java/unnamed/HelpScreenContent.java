/*
 * Composable two-argument lambda for a help dialog that pages through key/value entries, with the
 * kind byte choosing what invoke builds. Kind 0 draws a rounded surface whose content is a kind-1
 * instance built from the same fields, then runs a launched effect keyed on the dialog's current
 * index. Kind 1 lays out a column with a heading, the current entry, a navigation row and an
 * instruction line. Any other kind forwards its fields to EntryDialog.show. Which type each field
 * holds depends on the constructor that filled it.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HelpScreenContent implements Function2 {

    public final byte kind;
    public final Object items;
    public final Object state;
    public final boolean showOnce;
    public final Object shape;
    public final Object palette;
    public final Object dialogState;

    /**
     * Builds the kind-2 instance. modifier lands in dialogState, shape in palette and textStyle in
     * shape, which are the slots the default branch reads back. The composer argument is not
     * stored.
     */
    public HelpScreenContent(EntryOptions options, Function0 state, Modifier modifier, boolean showOnce, Shape shape, TextStyle textStyle, int composer) {
        this.kind = 2;
        this.items = options;
        this.state = state;
        this.dialogState = modifier;
        this.showOnce = showOnce;
        this.palette = shape;
        this.shape = textStyle;
    }

    /**
     * Stores the dialog pieces for kinds 0 and 1. Both kinds read the same slots, so kind 0 can
     * build its kind-1 content directly from its own fields.
     */
    public HelpScreenContent(List options, boolean status, DialogState dialog, ConnectionController config, FocusRequester primaryHandle, FocusRequester secondaryHandle, byte type) {
        this.kind = type;
        this.items = options;
        this.showOnce = status;
        this.state = dialog;
        this.dialogState = config;
        this.palette = primaryHandle;
        this.shape = secondaryHandle;
    }

    @Override
    public final Object invoke(Object input, Object input2) {

        byte kind = this.kind;
        Modifier modifier = Default.INSTANCE;
        // Palette.EMPTY is compared against rememberedValue below to detect a slot that holds
        // nothing yet.
        Object renderer = Palette.EMPTY;
        kotlin.Unit unit = UnitValue.INSTANCE;
        Object instance = this.shape;
        Object snapshot = this.palette;
        Object slots = this.dialogState;
        Object api = this.state;
        Object message = this.items;
        switch (kind) {
            case 0 -> {
                List options = (List) message;
                DialogState dialog = (DialogState) api;
                ConnectionController config = (ConnectionController) slots;
                FocusRequester primaryHandle = (FocusRequester) snapshot;
                FocusRequester secondaryHandle = (FocusRequester) instance;
                ComposeScope scope = (ComposeScope) input;
                int flags = (Integer) input2;
                // active is false only when the low two bits equal 2, e.g. flags 2 or 6. The
                // composer combines it with the 1 bit to decide whether the body runs.
                boolean active = (flags & 3) != 2;
                ComposerState composer = (ComposerState) scope;
                if (composer.shouldExecute(flags & 1, active)) {
                    Shape shape = CornerShapes.rounded(12.0f);
                    CompositionLocalKey getter = ThemeLocals.COLORS;
                    long background = ((ColorSet) composer.consume(getter)).surface;
                    Modifier surface = SizeModifiers.fillWidthFraction(modifier, 0.94f);
                    // The LambdaAdapter is rebuilt only when options changes or the slot is empty,
                    // so recompositions with the same list reuse one instance.
                    boolean dirty = composer.changed(options);
                    Object value = composer.rememberedValue();
                    if (dirty || value == renderer) {
                        value = new LambdaAdapter(options, dialog, (byte) 6);
                        composer.updateRememberedValue(value);
                    }
                    // The surface's content is a kind-1 HelpScreenContent that shares this
                    // instance's fields and is registered under a fixed composable key.
                    SurfaceBox.show(CoroutineBuilders.scope(surface, (Function1) value), shape, background, 0L, 0.0f, null,
                            LambdaFactory.composableLambda(-2027035859, new HelpScreenContent(options, this.showOnce, dialog, config, primaryHandle, secondaryHandle, (byte) 1), composer),
                            composer, 12582912, 120);
                    // Using the current index as the effect key restarts the ProducerJob each time
                    // the page changes.
                    Integer count = dialog.getCount();
                    // The job is remembered against showOnce, so flipping that flag builds a new
                    // job with the same two focus requesters.
                    boolean showOnceChanged = composer.changedFlag(this.showOnce);
                    Object currentDialog = composer.rememberedValue();
                    if (showOnceChanged || currentDialog == renderer) {
                        currentDialog = new ProducerJob(this.showOnce, primaryHandle, secondaryHandle, null);
                        composer.updateRememberedValue(currentDialog);
                    }
                    TextUtils2.launchedEffect(composer, (Function2) currentDialog, count);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1 -> {
                List options = (List) message;
                DialogState dialog = (DialogState) api;
                ConnectionController config = (ConnectionController) slots;
                FocusRequester primaryHandle = (FocusRequester) snapshot;
                FocusRequester secondaryHandle = (FocusRequester) instance;
                ComposeScope scope = (ComposeScope) input;
                int flags = (Integer) input2;
                boolean focus = (flags & 3) != 2;
                int skipOnce = flags & 1;
                ComposerState composer = (ComposerState) scope;
                if (composer.shouldExecute(skipOnce, focus)) {
                    Modifier padding = TextUtils2.paddingOf(modifier, 16.0f, 12.0f);
                    MeasurePolicy headerColumn = ColumnLayout.measurePolicy(Arrangements.VERTICAL, JobKey.COLUMN_ALIGNMENT, composer, 48);
                    int currentHash = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                    Modifier headerModifier = ComposeUtils.materializeModifier(composer, padding);
                    UiNodeFactory.DEFAULT.getClass();
                    // Opens the column node. The node must be created or reused before the four
                    // NodeUpdater.set calls apply measure policy, locals, key hash and modifier.
                    // The last endGroup(true) in this branch closes the node.
                    composer.startReusableNode();
                    if (composer.getInserting()) composer.createNode(LayoutNodes.CONSTRUCTOR);
                    else composer.useNode();
                    NodeUpdater.set(composer, JobKey.SET_MEASURE_POLICY, headerColumn);
                    NodeUpdater.set(composer, JobKey.SET_LOCAL_MAP, localMap);
                    Integer hashValue = currentHash;
                    NodeUpdater.set(composer, JobKey.SET_KEY_HASH, hashValue);
                    NodeUpdater.syncKeyHash(composer);
                    NodeUpdater.set(composer, JobKey.SET_MODIFIER, headerModifier);
                    long large = TextUnits.sp(18);
                    CompositionLocalKey globalColors = ThemeLocals.COLORS;
                    TextComponent.render("Keys on this radio", null, ((ColorSet) composer.consume(globalColors)).secondaryText, large, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262122);
                    Spacers.spacer(composer, SizeModifiers.height(modifier, 8.0f));
                    // Reads the entry at the dialog's index. The index must lie between 0 and size
                    // - 1, or List.get throws.
                    ValuePair iter = (ValuePair) options.get(dialog.getCount());
                    String key = (String) iter.first;
                    String value = (String) iter.second;
                    TextComponent.render(key, null, 0L, TextUnits.sp(40), null, FontWeights.STRONG, FontFamilies.DISPLAY, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 1597440, 0, 261934);
                    TextComponent.render(value, null, 0L, TextUnits.sp(24), null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 24576, 0, 261102);
                    Spacers.spacer(composer, SizeModifiers.height(modifier, 8.0f));
                    Alignment.Vertical alignment = JobKey.ROW_ALIGNMENT;
                    Alignment.Vertical rowAlignment = alignment;
                    MeasurePolicy footerRow = RowLayout.measurePolicy(Arrangements.HORIZONTAL, rowAlignment, composer, 48);
                    // The row node is opened with the same sequence as the column and is closed by
                    // the first endGroup(true) after the buttons.
                    int currentHash2 = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap localMap2 = composer.currentCompositionLocalMap();
                    Modifier footerModifier = ComposeUtils.materializeModifier(composer, modifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) composer.createNode(LayoutNodes.CONSTRUCTOR);
                    else composer.useNode();
                    NodeUpdater.set(composer, JobKey.SET_MEASURE_POLICY, footerRow);
                    NodeUpdater.set(composer, JobKey.SET_LOCAL_MAP, localMap2);
                    NodeUpdates.setKeyHash(currentHash2, composer, JobKey.SET_KEY_HASH, composer);
                    NodeUpdater.set(composer, JobKey.SET_MODIFIER, footerModifier);

                    boolean idxDirty = composer.changed(options);
                    Object memo = composer.rememberedValue();
                    if (idxDirty || memo == renderer) {
                        // PageStepAction kind 0 goes to the previous button and kind 1 to the next
                        // button. Each is remembered against options.
                        memo = new PageStepAction(options, dialog, (byte) 0);
                        composer.updateRememberedValue(memo);
                    }
                    // The third argument is dialog.getCount() > 0, so it is false only on the
                    // first entry.
                    Buttons.iconButton((Function0) memo, null, dialog.getCount() > 0, null, null, null, TextUtils2.previousButtonContent, composer, 805306368, 506);
                    // Shows a one-based page number, e.g. index 0 with 5 options gives "1 / 5".
                    String label = (dialog.getCount() + 1) + " / " + options.size();
                    long text = TextUnits.sp(18);
                    Modifier page = TextUtils2.paddingWithMask(modifier, 12.0f, 0.0f, 2);
                    TextComponent.render(label, page, 0L, text, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24624, 0, 262124);
                    if (this.showOnce) {
                        // The two branches use different replaceable group keys, so the composer
                        // keeps the close button and the next button in separate slots when
                        // showOnce flips.
                        composer.startReplaceableGroup(1494454821);
                        boolean configChanged = composer.changed(config);
                        Object handler = composer.rememberedValue();
                        if (configChanged || handler == renderer) {
                            handler = new DismissAction(config, (byte) 0);
                            composer.updateRememberedValue(handler);
                        }
                        // The close button carries primaryHandle, and its DismissAction is
                        // remembered against config.
                        Buttons.button((Function0) handler, ModifierExtensions.attach(modifier, primaryHandle), false, null, null, null, null, null, TextUtils2.closeButtonContent, composer, 805306368, 508);
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceableGroup(1494736425);
                        boolean slotChanged = composer.changed(options);
                        Object slotHandler = composer.rememberedValue();
                        if (slotChanged || slotHandler == renderer) {
                            slotHandler = new PageStepAction(options, dialog, (byte) 1);
                            composer.updateRememberedValue(slotHandler);
                        }
                        // The next button carries secondaryHandle instead.
                        Buttons.iconButton((Function0) slotHandler, ModifierExtensions.attach(modifier, secondaryHandle), false, null, null, null, TextUtils2.nextButtonContent, composer, 805306368, 508);
                        composer.endGroup(false);
                    }
                    // Closes the row node. The final endGroup(true) below closes the column.
                    composer.endGroup(true);
                    String instruction = this.showOnce ? "Press OK to close. Shown only once." : "\u25c0 \u25b6 to browse";
                    long alt = TextUnits.sp(16);
                    TextComponent.render(instruction, null, ((ColorSet) composer.consume(globalColors)).secondaryText, alt, null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composer, 24576, 0, 261098);
                    composer.endGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default -> {
                EntryOptions options = (EntryOptions) message;
                Function0 action = (Function0) api;
                Modifier layoutModifier = (Modifier) slots;
                Shape shape = (Shape) snapshot;
                TextStyle style = (TextStyle) instance;
                ComposeScope scope = (ComposeScope) input;
                ((Integer) input2).getClass();
                // Unboxes input2, which throws on null, and passes the stored options, action,
                // modifier, shape and style on to EntryDialog.show.
                EntryDialog.show(options, action, layoutModifier, this.showOnce, shape, style, scope, TextUtils2.toIndex(7));
                return unit;
            }
        }
    }
}
