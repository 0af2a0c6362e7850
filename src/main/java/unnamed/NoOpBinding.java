/*
 * Subclasses BindingBase without adding anything, so it only has inherited behavior.
 */
package unnamed;

public final class NoOpBinding extends BindingBase {
}
