/*
 * Abstract Delegate implementation that adds no members; concrete subclasses supply all behavior.
 */
package unnamed;

public abstract class BaseDelegate implements Delegate {
}
