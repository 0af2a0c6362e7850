/*
 * Two-argument function that stores every argument for s23.a and makes that call when invoked,
 * using the scope passed in at that time.
 */
package unnamed;

public final class TransitionInvoker implements zr0 {
    public final float value;
    public final vr0 block;
    public final mu1 modifier;
    public final boolean flag;
    public final mu source;
    public final int count;
    public final a23 style;
    public final fw1 shape;
    public final int flags;
    public final short mask;

    public TransitionInvoker(float f, vr0 block, mu1 modifier, boolean z, mu source, int i, a23 style, fw1 shape, int i2, int i3) {
        this.value = f;
        this.block = block;
        this.modifier = modifier;
        this.flag = z;
        this.source = source;
        this.count = i;
        this.style = style;
        this.shape = shape;
        this.flags = i2;
        // Narrowed to short, so bits above 16 are dropped: 0x10001 becomes 1.
        this.mask = (short) i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ty scope = (ty) obj;
        ((Integer) obj2).intValue();
        // Sets the lowest bit of flags before y61.i0 transforms it; the stored flags field itself
        // is unchanged.
        int updatedFlags = y61.i0(this.flags | 1);
        s23.a(this.value, this.block, this.modifier, this.flag, this.source, this.count, this.style, this.shape, scope, updatedFlags, this.mask);
        // Always returns bm3.a, whatever s23.a did.
        return bm3.a;
    }
}
