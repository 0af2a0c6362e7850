/*
 * Value wrapper around a packed long. Equality and hash use only packedValue, and toString prints
 * the raw long rather than unpacked coordinates.
 */
package unnamed;

public final class TransformOrigin {
    public static final int ZERO;
    public static final long CENTER;
    public final long packedValue;

    static {
        ZERO = 0;
        // CENTER packs 0.5 for both coordinates through PackedFloats.pack.
        CENTER = PackedFloats.pack(0.5F, 0.5F);
    }

    public TransformOrigin(long packedValue) {
        this.packedValue = packedValue;
    }

    public static String formatPacked(long packedValue) {
        return "TransformOrigin(packedValue=" + packedValue + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof TransformOrigin) && this.packedValue == ((TransformOrigin) obj).packedValue;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.packedValue);
    }

    @Override
    public final String toString() {
        return formatPacked(this.packedValue);
    }
}
