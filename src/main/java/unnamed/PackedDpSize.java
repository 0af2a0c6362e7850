/*
 * Wraps a width and a height packed as two float bit patterns in one long, with width in the high
 * 32 bits and height in the low 32. Equality and hashing use the raw long.
 */
package unnamed;

public final class PackedDpSize {
  public final long packedValue;

  public PackedDpSize(long packedValue) {
    this.packedValue = packedValue;
  }

  public static final float getHeight(long packed) {
    return Float.intBitsToFloat((int) (packed & 0xffffffffL));
  }

  public static final float getWidth(long packed) {
    // The int cast keeps only the high half shifted down and discards the bits the arithmetic
    // shift sign-extended.
    return Float.intBitsToFloat((int) (packed >> 32));
  }

  public static String format(long packed) {
    // One reserved packed value prints as DpSize.Unspecified instead of as dimensions.
    if (packed != 9205357640488583168L) {
      return StringConcat.concat(DpFormat.format(getWidth(packed)), " x ", DpFormat.format(getHeight(packed)));
    } else {
      return "DpSize.Unspecified";
    }
  }

  @Override
  public boolean equals(Object other) {
    if (!(other instanceof PackedDpSize)) {
      return false;
    }
    return this.packedValue == ((PackedDpSize) other).packedValue;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(this.packedValue);
  }

  @Override
  public String toString() {
    return format(this.packedValue);
  }
}
