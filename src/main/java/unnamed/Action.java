/*
 * A no-argument callback with no result, run for its side effect.
 */
package unnamed;

public interface Action {
    void call();
}
