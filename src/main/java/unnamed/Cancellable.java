/*
 * Marker interface that adds nothing to what y80 declares.
 */
package unnamed;

public interface Cancellable extends y80 {
}
