/*
 * Holder with two node queues, one for sends and one for receives.
 */
package unnamed;

public final class DualChannelHolder extends HolderBase {
    public final NodeQueue sendQueue = new NodeQueue();
    public final NodeQueue receiveQueue = new NodeQueue();
}
