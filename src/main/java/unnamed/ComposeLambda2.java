/*
 * Runs one composable call chosen by type. Type 0 runs a ListItemProvider's item content at index,
 * type 1 runs a GridItemProvider's item content at index, and any other type draws
 * PocScreens.ActionCard for a captured BlockingAction. Both item cases map the global index to an
 * interval entry and an offset inside it. They hand their body to the composer, or skip to the
 * group end when it declines.
 */
package unnamed;

public final class ComposeLambda2 implements SuspendFunction2 {
    /**
     * Cast to a ListItemProvider, a GridItemProvider or a BlockingAction, according to type.
     */
    public final Object captured;
    /**
     * Global item index for types 0 and 1; for any other type it is used as the change flags
     * passed to ActionCard.
     */
    public final int index;
    public final byte type;

    public ComposeLambda2(Object captured, int index, byte type) {
        this.type = type;
        this.captured = captured;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composable, Object flags) {
        byte type = this.type;
        boolean defaultFalse = false;
        Unit unit = Unit.INSTANCE;
        int index = this.index;
        Object captured = this.captured;
        switch (type) {
            case 0: {
                ListItemProvider provider = (ListItemProvider) captured;
                ComposeScope composeScope = (ComposeScope) composable;
                int intValue = (Integer) flags;
                // This is false only when the low two flag bits equal 2. shouldExecute gets it
                // together with bit 0 and decides whether the body runs or the group is skipped.
                boolean shouldRun = (intValue & 3) != 2 ? true : defaultFalse;
                int changedBit = intValue & 1;
                ComposerImpl composer = (ComposerImpl) composeScope;
                if (composer.shouldExecute(changedBit, shouldRun)) {
                    IntervalEntry entry = provider.content.intervals.get(index);
                    // Example: an interval whose startIndex is 10 and an index of 13 give an
                    // offset of 3, which is the index the item content receives.
                    int offset = index - entry.startIndex;
                    EntryOptions options = ((TypedKeyEntry) entry.value).options;
                    Integer localIndex = offset;
                    // 6 fills the first two-bit flag slot for the content call, while case 1
                    // passes 0 and leaves every slot empty.
                    Integer changedFlags = 6;
                    options.invoke(ListItemScope.INSTANCE, localIndex, composer, changedFlags);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                GridItemProvider provider = (GridItemProvider) captured;
                ComposeScope composeScope = (ComposeScope) composable;
                int intValue = (Integer) flags;
                boolean shouldRun = (intValue & 3) != 2;
                int changedBit = intValue & 1;
                ComposerImpl composer = (ComposerImpl) composeScope;
                if (composer.shouldExecute(changedBit, shouldRun)) {
                    IntervalEntry entry = provider.content.intervals.get(index);
                    int offset = index - entry.startIndex;
                    ((KeyTypeHolder) entry.value).initializer.invoke(provider.itemScope, Integer.valueOf(offset), composer, Integer.valueOf(0));
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default:
                // index | 1 forces bit 0 on before updateChangedFlags.
                PocScreens.ActionCard((BlockingAction) captured, (ComposeScope) composable, TextUtils2.updateChangedFlags(index | 1));
                return unit;
        }
    }
}
