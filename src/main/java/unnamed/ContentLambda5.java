/*
 * Deferred call to ContextUtils.labeledText. The constructor stores the arguments, narrowing style
 * and alignment to byte and size to short, and invoke forwards them with the supplied
 * ComposeScope.
 */
package unnamed;

public final class ContentLambda5 implements SuspendFunction2 {
    public final String text;
    public final int flags;
    public final String label;
    public final ContentColors colors;
    public final byte style;
    public final Function1Like body;
    public final short size;
    public final byte alignment;

    public ContentLambda5(String text, int flags, String label, ContentColors colors, int style, Function1Like body, int size, int alignment) {
        this.text = text;
        this.flags = flags;
        this.label = label;
        this.colors = colors;
        // Narrowing keeps only the low bits: an int style of 257 is stored as 1.
        this.style = (byte) style;
        this.body = body;
        this.size = (short) size;
        this.alignment = (byte) alignment;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ComposeScope composeScope = (ComposeScope) p0;
        ((Integer) p1).getClass();
        // The low bit is forced on before conversion: a stored size of 6 is passed to
        // updateChangedFlags as 7.
        int changedFlags = TextUtils2.updateChangedFlags(this.size | 1);
        ContextUtils.labeledText(this.text, this.flags, this.label, this.colors, this.style, this.body, composeScope, changedFlags, this.alignment);
        return VoidResult.INSTANCE;
    }
}
