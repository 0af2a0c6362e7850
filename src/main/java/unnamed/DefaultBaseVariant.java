/*
 * Concrete BaseVariant subclass that adds no members; all behavior comes from BaseVariant.
 */
package unnamed;

public final class DefaultBaseVariant extends BaseVariant {
}
