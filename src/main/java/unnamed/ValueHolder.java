/*
 * Wrapper holding one StateObject reference, set once at construction.
 */
package unnamed;

public final class ValueHolder {
    public final StateObject state;

    public ValueHolder(StateObject stateObject) {
        this.state = stateObject;
    }
}
