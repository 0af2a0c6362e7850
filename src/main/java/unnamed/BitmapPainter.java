/*
 * Paints a whole bitmap image, scaled to the draw area, with a settable alpha and color filter.
 * The constructor packs the bitmap's width into the high 32 bits and its height into the low 32
 * bits of one long. That long serves as both source size and intrinsic size, and onDraw passes it
 * with the rounded destination size to PaintScope.drawImage. Equality and hashing use the image,
 * that size and the filter flag, with a source offset fixed at zero; alpha and color filter are
 * left out.
 */
package unnamed;

public final class BitmapPainter extends PainterBase {
    public ColorFilterSpec colorFilter;
    public final BitmapImage image;
    public final long intrinsicSize;
    public final boolean filterQuality;
    public final long packedSize;
    public float alpha;

    public BitmapPainter(BitmapImage image) {
        // Masking the height keeps a negative int from spreading its sign into the width bits; a
        // 640 x 480 bitmap packs to (640L << 32) | 480.
        long size = (long) image.bitmap.getWidth() << 32 | image.bitmap.getHeight() & 0xffffffffL;
        this.image = image;
        this.intrinsicSize = size;
        this.filterQuality = true;
        int width = (int) (intrinsicSize >> 32);
        if (width >= 0) {
            int height = (int) (intrinsicSize & 0xffffffffL);
            // The source size must be non-negative and fit inside the bitmap; otherwise
            // Checks.fail runs and, should it return, throw null raises a NullPointerException.
            if (height >= 0 && width <= image.bitmap.getWidth() && height <= image.bitmap.getHeight()) {
                this.packedSize = intrinsicSize;
                this.alpha = 1.0F;
                return;
            }
        }
        Checks.fail("Failed requirement.");
        throw null;
    }

    @Override
    public final void applyAlpha(float f) {
        this.alpha = f;
    }

    @Override
    public final void applyColorFilter(ColorFilterSpec filter) {
        this.colorFilter = filter;
    }

    @Override
    public final long getIntrinsicSize() {
        return UiHelpers.toSize(this.packedSize);
    }

    @Override
    public final void onDraw(PaintScope scope) {
        // Rounds the float destination size and packs width/height into one long.
        long dstSize = (long) Math.round(Float.intBitsToFloat((int) (scope.getSize() >> 32))) << 32
                | Math.round(Float.intBitsToFloat((int) (scope.getSize() & 0xffffffffL))) & 0xffffffffL;
        // Alpha and color filter are read at draw time, so values set through applyAlpha and
        // applyColorFilter take effect on the next draw.
        float f = this.alpha;
        ColorFilterSpec filter = this.colorFilter;
        int i = this.filterQuality ? 1 : 0;
        PaintScope.drawImage(scope, this.image, this.intrinsicSize, dstSize, f, filter, i, 328);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BitmapPainter) {
                BitmapPainter bitmapPainter = (BitmapPainter) obj;
                return Equality.same(this.image, bitmapPainter.image) && PackedOffset.isEqual(0L, 0L) && PackedIntSize.isEqual(this.intrinsicSize, bitmapPainter.intrinsicSize) && this.filterQuality == bitmapPainter.filterQuality;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = TextAndHash.hashWith(TextAndHash.hashWith(this.image.hashCode() * 31, 31, 0L), 31, this.intrinsicSize);
        return Integer.hashCode(this.filterQuality ? 1 : 0) + hash;
    }

    @Override
    public String toString() {
        String d = PackedOffset.describe(0L);
        String b = PackedIntSize.describe(this.intrinsicSize);
        // The flag maps true to 1, printed as Low, and false to 0, printed as None.
        int quality = this.filterQuality ? 1 : 0;
        String str2 = "Unknown";
        if (quality == 0) {
            str2 = "None";
        } else if (quality == 1) {
            str2 = "Low";
        } else if (quality == 2) {
            str2 = "Medium";
        } else if (quality == 3) {
            str2 = "High";
        }
        StringBuilder sb = new StringBuilder("BitmapPainter(image=");
        sb.append(this.image);
        sb.append(", srcOffset=");
        sb.append(d);
        sb.append(", srcSize=");
        sb.append(b);
        sb.append(", filterQuality=");
        sb.append(str2);
        sb.append(")");
        return sb.toString();
    }
}
