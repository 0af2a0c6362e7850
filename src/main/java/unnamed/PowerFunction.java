/*
 * Applies a power curve to a value after clamping negatives to zero; mode 0 uses the reciprocal of
 * the exponent.
 */
package unnamed;

public final class PowerFunction implements DoubleTransform {
    public final double exponent;
    // 0 = pow(v, 1/exponent)
    // otherwise pow(v, exponent)
    public final byte mode;

    public PowerFunction(double exponent, byte mode) {
        this.mode = mode;
        this.exponent = exponent;
    }

    @Override
    public final double apply(double v) {
        switch (mode) {
            // Example: with exponent 2, v 9 gives 3 in mode 0 and 81 in any other mode, and v -4
            // gives 0.
            case 0: { double n = v < 0 ? 0 : v; return Math.pow(n, 1.0 / exponent); }
            default: { double n = v < 0 ? 0 : v; return Math.pow(n, exponent); }
        }
    }
}
