/*
 * Stored-argument lambda that, on each call, re-invokes CoroutineBuilders.ToggleRow with the
 * captured enabled flag, callback, modifier and options and the composer it is given.
 */
package unnamed;

public final class CallbackLambda
implements SuspendFunction2 {
    public final boolean enabled;
    public final Function1Like callback;
    public final ModifierLike style;
    public final EntryOptions config;
    public final short flags;

    public CallbackLambda(boolean bl, Function1Like function1Like, ModifierLike modifier, EntryOptions entryOptions, int n) {
        this.enabled = bl;
        this.callback = function1Like;
        this.style = modifier;
        this.config = entryOptions;
        this.flags = (short)n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ComposeScope composer = (ComposeScope)object;
        ((Integer)object2).getClass();
        // The captured flags with bit 0 forced on go through TextUtils2.updateChangedFlags; the
        // Integer argument is only null-checked and otherwise ignored.
        int changed = TextUtils2.updateChangedFlags(this.flags | 1);
        CoroutineBuilders.ToggleRow(this.enabled, this.callback, this.style, this.config, composer, changed);
        return UnitValue.INSTANCE;
    }
}
