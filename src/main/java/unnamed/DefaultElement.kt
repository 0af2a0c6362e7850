/*
 * A single stateless element: f makes a fresh DefaultNode each time, and g only checks the node's
 * type.
 */
package unnamed

internal object DefaultElement : ru1() {

    override fun equals(other: Any?): Boolean {
        return other === this
    }

    override fun f(): lu1 {
        return DefaultNode()
    }

    override fun g(node: lu1) {
        node as DefaultNode
    }

    override fun hashCode(): Int {
        return -659549572
    }
}
