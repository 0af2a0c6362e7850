/*
 * ValueHolder that also exposes an Orientation through getState.
 */
package unnamed;

public interface StateHolder3 extends ValueHolder {
    Orientation getState();
}
