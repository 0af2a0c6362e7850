/*
 * Marker interface that adds no members to ComposeFunction.
 */
package unnamed;

public interface ExtendedComposeFunction extends ComposeFunction {
}
