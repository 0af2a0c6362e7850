/*
 * Stores the arguments of one of three composable calls so it can be called again as a
 * two-argument function of a composer and a changed-flags Integer. kind selects the call: 0
 * renders through Flows.render with a UiModifier and a Function1Like, 1 draws a labeled icon, and
 * any other value draws styled text with entry options. Each call returns the unit value.
 */
package unnamed;

public final class ComposeBinder implements SuspendFunction2 {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final byte flags;

    public ComposeBinder(byte kind, int flags, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        // flags is narrowed to a byte; every call ORs in 1 before passing it through
        // TextUtils2.withChanged, so the low bit is always set.
        this.flags = (byte) flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        UnitValue unit = UnitValue.INSTANCE;
        byte flags = this.flags;
        Object second = this.second;
        Object first = this.first;
        switch (this.kind) {
            case 0:
                UiModifier modifier = (UiModifier) first;
                Function1Like function1Like = (Function1Like) second;
                ComposeScope composeScope = (ComposeScope) composerArg;
                ((Integer) changedArg).getClass();
                Flows.render(TextUtils2.withChanged(flags | 1), composeScope, function1Like, modifier);
                break;
            case 1:
                VectorIcon icon = (VectorIcon) first;
                String str = (String) second;
                ComposeScope composeScope2 = (ComposeScope) composerArg;
                ((Integer) changedArg).getClass();
                FlowsKt.labeledIcon(icon, str, composeScope2, TextUtils2.withChanged(flags | 1));
                break;
            default:
                StyledText styledText = (StyledText) first;
                EntryOptions entryOptions = (EntryOptions) second;
                ComposeScope composeScope3 = (ComposeScope) composerArg;
                ((Integer) changedArg).getClass();
                TextWidgets.styledText(styledText, entryOptions, composeScope3, TextUtils2.withChanged(flags | 1));
                break;
        }
        return unit;
    }
}
