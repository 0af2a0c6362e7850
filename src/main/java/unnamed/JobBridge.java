/*
 * LinkedNode subclass that only passes its NodeOwner on to the superclass constructor.
 */
package unnamed;

public final class JobBridge extends LinkedNode {
    public JobBridge(NodeOwner nodeOwner) {
        super(nodeOwner);
    }
}
