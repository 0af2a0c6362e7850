/*
 * Callback that takes a MeasuredLayout, reads its content width and height, and packs them into a
 * PackedSize, returning Unit. Both variant values run the same code.
 */
package unnamed;

public final class SizeCallback implements Function1Like {
    public final byte variant;
    public final SizeTarget target;
    public final SizeSource source;

    public SizeCallback(SizeTarget target, SizeSource source, byte b) {
        this.variant = b;
        this.target = target;
        this.source = source;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        int width = 0;
        MeasuredLayout measuredLayout = (MeasuredLayout) obj;
        switch (b) {
            case 0: {
                int height;
                // A null layout gives a size of 0 by 0: width starts at 0 and height is set to 0.
                if (measuredLayout != null) {
                    width = measuredLayout.contentWidth();
                    height = measuredLayout.contentHeight();
                } else {
                    height = 0;
                }
                long packed = PackedSize.pack(width, height);
                new PackedSize(packed);
                return unit;
            }
            default: {
                int height;
                if (measuredLayout != null) {
                    width = measuredLayout.contentWidth();
                    height = measuredLayout.contentHeight();
                } else {
                    height = 0;
                }
                long packed = PackedSize.pack(width, height);
                new PackedSize(packed);
                return unit;
            }
        }
    }
}
