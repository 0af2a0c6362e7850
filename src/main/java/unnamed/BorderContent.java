/*
 * Composable content lambda that draws a toggle in one of two ways, decided by the captured packed
 * size `$color`. When a size is present, it emits a layout node sized from that value and measured
 * as a row, and places the toggle inside it. Otherwise it places the toggle directly on the
 * caller's modifier. In both branches the captured `$source` keys a remembered action, which is
 * recreated only when the source changes. Each branch opens and closes its own replace group, so
 * the composer's groups stay balanced.
 */
package unnamed;

public final class BorderContent implements SuspendFunction2 {
    public final long $color;
    public final boolean $enabled;
    public final Modifier $modifier;
    public final SourceState $source;

    public BorderContent(long color, boolean enabled, Modifier modifier, SourceState source) {
        this.$color = color;
        this.$enabled = enabled;
        this.$modifier = modifier;
        this.$source = source;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ComposeScope scope = (ComposeScope) p0;
        int it = (Integer) p1;
        // `b` is false only when the low two bits are exactly 2; `shouldExecute` combines it with
        // the low bit to decide whether the body runs or is skipped.
        boolean b = (it & 0x3) != 0x2;
        int changedFlag = it & 0x1;
        ComposerImpl composerImpl = (ComposerImpl) scope;
        if (composerImpl.shouldExecute(changedFlag, b)) {
            long l = $color;
            boolean enabled = $enabled;
            Modifier modifier = $modifier;
            SourceState source = $source;
            EmptyMarker empty = ComposerConsts.EMPTY;
            // Both packed halves hold NaN when no size is given.
            if (l != 9205357640488583168L) {
                composerImpl.startReplaceGroup(3458246);
                // When enabled, the toggle is pushed to the row's end; otherwise it sits at the
                // start.
                HorizontalArrangement alignment = enabled ? Arrangements.end : Arrangements.start;
                // Width and height both come from unpacking the single long `l`.
                Modifier sized = SizeModifiers.sizeIn(modifier, DpSizes.width(l), DpSizes.height(l), 0.0f, 0.0f, 12);
                RowMeasurePolicy materializedModifier = Rows.measurePolicy(alignment, UiSetters.verticalAlignment, composerImpl, 0);
                int currentCompositeKeyHash = Long.hashCode(composerImpl.compoundKeyHash);
                LocalMap localMap = composerImpl.currentLocalMap();
                Modifier materialized = MiscUtils.materializeModifier(composerImpl, sized);
                NodeFactory.Companion.getClass();
                // A reusable node is started, then either created (while inserting) or reused (on
                // recomposition); the `Updater.set` calls below write to whichever node is
                // current, so they must follow this choice.
                composerImpl.startReusableNode();
                if (composerImpl.inserting == true) {
                    composerImpl.createNode(LayoutNodeImpl.CONSTRUCTOR);
                }
                else {
                    composerImpl.useNode();
                }
                Updater.set(composerImpl, UiSetters.setMeasurePolicy, materializedModifier);
                Updater.set(composerImpl, UiSetters.setLocalMap, localMap);
                Integer keyHash = currentCompositeKeyHash;
                Updater.set(composerImpl, UiSetters.setCompositeKeyHash, keyHash);
                Updater.initKeyHash(composerImpl);
                Updater.set(composerImpl, UiSetters.setModifier, materialized);
                // The `SourceAction` is rebuilt only when `source` changed or the slot still holds
                // EMPTY on first composition; otherwise the same instance survives recompositions.
                boolean changed = composerImpl.changed(source);
                Object value = composerImpl.rememberedValue();
                if (changed || value == empty) {
                    value = new SourceAction(source, (byte) 0);
                    composerImpl.updateRememberedValue(value);
                }
                BlockingAction unbound = (BlockingAction) value;
                Toggles.toggle(ModifierCompanion.INSTANCE, unbound, enabled, composerImpl, 6);
                // `end(true)` closes the reusable node and `end(false)` closes the replace group
                // opened with key 3458246; dropping either leaves the composer's groups
                // unbalanced.
                composerImpl.end(true);
                composerImpl.end(false);
            }
            else {
                // A different group key keeps this branch's remembered slots apart from the sized
                // branch, so switching branches replaces state instead of mixing it.
                composerImpl.startReplaceGroup(4389176);
                boolean changed = composerImpl.changed(source);
                Object value = composerImpl.rememberedValue();
                if (changed || value == empty) {
                    // Kind byte 1 here versus 0 in the sized branch gives the two branches
                    // different actions for the same source.
                    value = new SourceAction(source, (byte) 1);
                    composerImpl.updateRememberedValue(value);
                }
                Toggles.toggle(modifier, (BlockingAction) value, enabled, composerImpl, 0);
                composerImpl.end(false);
            }
        }
        else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
