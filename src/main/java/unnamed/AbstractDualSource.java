/*
 * Abstract base type that joins the StateReader and ScopeElement contracts and adds no members of
 * its own.
 */
package unnamed;

public abstract class AbstractDualSource implements StateReader, ScopeElement {
}
