/*
 * Wraps one consumer for ConsumerNode. f builds a new node around the consumer, and g rewrites an
 * existing node's consumer in place. Equality goes by the consumer's identity, and the hash comes
 * from the consumer.
 */
package unnamed

internal class ConsumerElement(
    @JvmField val consumer: vr0
) : ru1() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ConsumerElement) {
            return false
        }
        return consumer === other.consumer
    }

    override fun f(): lu1 {
        return ConsumerNode(consumer)
    }

    override fun g(node: lu1) {
        val consumerNode = node as ConsumerNode
        val consumer = this.consumer
        consumerNode.consumer = consumer

        // Only when the node's a.p is set is the new consumer also handed to the result of zk2.M,
        // if that result is non-null.
        if (consumerNode.a.p) {
            val coordinator: g12? = zk2.M(consumerNode, 2).y
            if (coordinator != null) {
                coordinator.u1(consumer, true)
            }
        }
    }

    override fun hashCode(): Int {
        return consumer.hashCode()
    }
}
