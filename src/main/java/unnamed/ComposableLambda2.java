/*
 * Stored-argument lambda that re-invokes ContextUtils.LabeledField with the captured name, enabled
 * flag, callback, modifier, visibility and label each time it is called with a composer.
 */
package unnamed;

public final class ComposableLambda2
implements SuspendFunction2 {
    public final String name;
    public final boolean enabled;
    public final Function1Like callback;
    public final ModifierLike style;
    public final boolean visible;
    public final String label;
    /**
     * Narrowed to short and byte at construction, so only the low 16 and 8 bits of the given ints
     * are kept.
     */
    public final short flagsShort;
    public final byte flagsByte;

    public ComposableLambda2(String string, boolean bl, Function1Like function1Like, ModifierLike modifier, boolean bl2, String string2, int n, int n2) {
        this.name = string;
        this.enabled = bl;
        this.callback = function1Like;
        this.style = modifier;
        this.visible = bl2;
        this.label = string2;
        this.flagsShort = (short)n;
        this.flagsByte = (byte)n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ComposeScope composer = (ComposeScope)object;
        ((Integer)object2).getClass();
        // Bit 0 is forced on before TextUtils2.updateChangedFlags; the Integer argument is only
        // null-checked.
        int changed = TextUtils2.updateChangedFlags(this.flagsShort | 1);
        ContextUtils.LabeledField(this.name, this.enabled, this.callback, this.style, this.visible, this.label, composer, changed, this.flagsByte);
        return UnitValue.INSTANCE;
    }
}
