/*
 * An immutable FloatOp that carries one float fixed at construction.
 */
package unnamed;

public final class FloatArg extends FloatOp {
   public final float value;

   public FloatArg(float value) {
      this.value = value;
   }
}
