/*
 * Two-mode callback chosen by kind. Kind 0 turns a center-provider action into a magnifier
 * modifier. Any other kind stores a measured size in pixels in shared state. Mode 0 builds a
 * kind-1 instance of this class as its size-change callback, so both modes share one density and
 * one state.
 */
package unnamed;

import android.os.Build;

public final class MagnifierAction implements Function1Like {
    public final byte kind;
    public final Density density;
    public final MutableValueState magnifierState;

    public MagnifierAction(Density density, MutableValueState mutableState, byte kind) {
        this.kind = kind;
        this.density = density;
        this.magnifierState = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                BlockingAction sourceCenter = (BlockingAction) obj;
                BlockingWrapper center = new BlockingWrapper(sourceCenter, (byte) 3);
                MagnifierAction onSizeChanged = new MagnifierAction(this.density, this.magnifierState, (byte) 1);
                Object result;
                // Without support the request is reported and null is returned, so callers must
                // accept null.
                if (MagnifierSupport.isSupported()) {
                    // API 28 needs its own platform magnifier implementation.
                    MagnifierFactory factory = Build.VERSION.SDK_INT == 28 ? Api28MagnifierFactory.INSTANCE : ModernMagnifierFactory.INSTANCE;
                    result = MagnifierSupport.isSupported() ? new MagnifierElement(center, onSizeChanged, factory) : NoOpModifier.INSTANCE;
                } else {
                    Diagnostics.report("Magnifier is only supported on API level 28 and higher.");
                    result = null;
                }
                return result;
            }
            default:
                PackedDpSize size = (PackedDpSize) obj;
                int roundToPx = this.density.roundToPx(PackedDpSize.unpackWidth(size.packedValue));
                // Width goes in the high 32 bits and height in the low 32; for example, 10 px by
                // 20 px gives (10 << 32) | 20. The mask stops a negative height from setting high
                // bits.
                this.magnifierState.setValue(new IntSize((this.density.roundToPx(PackedDpSize.unpackHeight(size.packedValue)) & 4294967295L) | ((long) roundToPx << 32)));
                return Unit.INSTANCE;
        }
    }
}
