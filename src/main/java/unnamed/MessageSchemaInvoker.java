/*
 * Stores the arguments of a ButtonWidgets.button call so it can be called again as a two-argument
 * function of a composer and a changed-flags Integer. invoke passes each stored value through in
 * constructor order, with flags built by TextUtils2.withChanged(385) and the stored value last,
 * and returns unit.
 */
package unnamed;

public final class MessageSchemaInvoker implements SuspendFunction2 {
    public final boolean isProto3;
    public final StyleSpec unknownFieldSchema;
    public final short value;
    public final BorderSpec newInstanceSchema;
    public final BlockingAction messageInfo;
    public final boolean hasExtensions;
    public final ElevationSpec listFieldSchema;
    public final ColorSpec mapFieldSchema;
    public final UiModifier schema;
    public final EntryOptions options;

    public MessageSchemaInvoker(boolean isProto3, BlockingAction messageInfo, EntryOptions options, UiModifier schema, boolean hasExtensions, StyleSpec unknownFieldSchema, ColorSpec mapFieldSchema, ElevationSpec listFieldSchema, BorderSpec newInstanceSchema, int changed, int value) {
        this.isProto3 = isProto3;
        this.messageInfo = messageInfo;
        this.options = options;
        this.schema = schema;
        this.hasExtensions = hasExtensions;
        this.unknownFieldSchema = unknownFieldSchema;
        this.mapFieldSchema = mapFieldSchema;
        this.listFieldSchema = listFieldSchema;
        this.newInstanceSchema = newInstanceSchema;
        // value is narrowed to a short, so only its low 16 bits reach the button call.
        this.value = (short) value;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposeScope composer = (ComposeScope) first;
        ((Integer) second).getClass();
        int flags = TextUtils2.withChanged(385);
        ButtonWidgets.button(this.isProto3, this.messageInfo, this.options, this.schema, this.hasExtensions, this.unknownFieldSchema, this.mapFieldSchema, this.listFieldSchema, this.newInstanceSchema, composer, flags, this.value);
        return UnitValue.INSTANCE;
    }
}
