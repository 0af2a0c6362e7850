/*
 * An abstract subclass of AbstractTaskBase that adds no members.
 */
package unnamed;

public abstract class BaseTask extends AbstractTaskBase {
}
