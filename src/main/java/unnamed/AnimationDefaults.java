/*
 * Holds a shared BezierEasing built from (0.4, 0, 0.2, 1) and a default LocationUpdater, both
 * created once when the class loads.
 */
package unnamed;

public abstract class AnimationDefaults {

    public static final BezierEasing STANDARD_EASING = new BezierEasing(0.4f, 0.0f, 0.2f, 1.0f);
    public static final LocationUpdater DEFAULT_LOGGER;

    static {
        new BezierEasing(0.0f, 0.0f, 0.2f, 1.0f);
        new BezierEasing(0.4f, 0.0f, 1.0f, 1.0f);
        DEFAULT_LOGGER = new LocationUpdater();
    }
}
