/*
 * Two-argument function that forwards its arguments and the stored stops to g70.Q. The mode
 * decides the boolean flag it passes.
 */
package unnamed;

public final class GradientInvoker implements zr0 {
    public final byte mode;
    public final iy0[] stops;

    public GradientInvoker(iy0[] stops, byte mode) {
        this.mode = mode;
        this.stops = stops;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float result;
        // Mode 0 passes false; any other mode value passes true.
        switch (this.mode) {
            case 0:
                result = g70.Q((ya2) obj, false, this.stops, (Float) obj2);
                break;
            default:
                result = g70.Q((ya2) obj, true, this.stops, (Float) obj2);
                break;
        }
        // The float result is boxed to a Float on return.
        return result;
    }
}
