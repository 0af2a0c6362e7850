/*
 * Chains nested scroll and fling events through NestedScrollModifierNode instances found in the
 * node tree. Each event is split between this node's connection and the nearest ancestor of
 * exactly this class. In pre-phase events the ancestor consumes first; in post-phase events the
 * connection consumes first and passes the rest up. The dispatcher is shared with its owning node,
 * which gives it a coroutine scope while attached and a cached parent after detach.
 */
package unnamed

class NestedScrollModifierNode(
    var connection: NestedScrollConnection,
    initialDispatcher: NestedScrollDelegate?
) : ItemSnapshot(), NestedScrollAware, NestedScrollConnection {
    var dispatcher: NestedScrollDelegate = initialDispatcher ?: NestedScrollDelegate()

    val typeKey = "androidx.compose.ui.input.nestedscroll.NestedScrollNode"
    var parentNode: NestedScrollModifierNode? = null

    /**
     * Taking ownership resets any parent recorded by an earlier detach, because while attached the
     * ancestor is looked up on demand.
     */
    override fun onAttach() {
        val holder = dispatcher
        holder.owner = this
        holder.parent = null
        parentNode = null
        holder.callback = ScopeProvider(this, 4)
        holder.scope = createScope()
    }

    override fun onDetach() {
        val ref = ContextRef()
        // The ancestor found here is cached so that postFling and the dispatcher can still reach a
        // parent after this node is no longer attached.
        NodeTraversal.visitAncestors(this, AncestorVisitor(ref, 3))
        val parent = ref.value as NestedScrollModifierNode?
        parentNode = parent
        val holder = dispatcher
        holder.parent = parent

        // Only the current owner clears the dispatcher, so a dispatcher already taken by another
        // node is left alone.
        if (holder.owner === this) {
            holder.owner = null
            holder.scope = null
            holder.callback = CharClassifier.unattachedCallback
        }
    }

    override fun postScroll(
        dxConsumed: Int,
        dxUnconsumed: Long,
        dyUnconsumed: Long
    ): Long {
        val consumed = connection.postScroll(dxConsumed, dxUnconsumed, dyUnconsumed)
        val ancestor = if (isAttached) findAncestorNode() else null
        // For example, if dyUnconsumed is (0, 10) and the connection consumes (0, 4), the ancestor
        // sees (0, 6) left and dxUnconsumed plus (0, 4) as consumed; if the ancestor takes the (0,
        // 6), the result is (0, 10).
        val remaining = OffsetValue.plus(dxUnconsumed, consumed)
        val parentDx = OffsetValue.minus(dyUnconsumed, consumed)
        val extra = ancestor?.postScroll(dxConsumed, remaining, parentDx) ?: 0L
        return OffsetValue.plus(consumed, extra)
    }

    fun nearestCoroutineScope(): CoroutineScope? {
        val parent = findAncestorNode()
        // Each ancestor applies the same rule, so the outermost node with an active scope wins; an
        // inactive one falls back to this dispatcher's scope.
        parent?.nearestCoroutineScope()?.takeIf { CoroutineBuilders.isScopeActive(it) }?.let {
            return it
        }

        dispatcher.scope?.let {
            return it
        }

        Preconditions.fail(
            "in order to access nested coroutine scope you need to attach " +
                "dispatcher to the `Modifier.nestedScroll` first."
        )
        return null
    }

    /**
     * Walks up the tree from this node and returns the first node of exactly this class with the
     * same key, or null when this node is detached or no such node is found.
     */
    fun findAncestorNode(): NestedScrollModifierNode? {
        if (!isAttached) return null
        if (!coordinator.isAttached) {
            Diagnostics.warn("visitAncestors called on an unattached node")
        }

        var deferred: NestedScrollAware? = null
        var child = coordinator.child
        var current = SettingKeys.layoutNodeOf(this)

        while (current != null) {
            // Layout nodes whose chain head lacks the 0x40000 bit are skipped entirely.
            if ((current.chain.head.mask and 0x40000) != 0) {
                while (child != null) {
                    if ((child.kindMask and 0x40000) != 0) {
                        var node = child
                        var deque: ImeRequestQueue? = null

                        // Searches depth-first through delegating nodes: a single matching
                        // delegate is followed directly, while several are pushed onto a deque (16
                        // slots at the start) and popped in turn.
                        while (node != null) {
                            // The exact class comparison rejects subclasses even when their key
                            // matches.
                            if (node is NestedScrollAware &&
                                typeKey == node.key() &&
                                NestedScrollModifierNode::class.java == node.javaClass
                            ) {
                                deferred = node
                                return deferred as NestedScrollModifierNode
                            }

                            if ((node.kindMask and 0x40000) != 0 && node is DelegatingNode) {
                                var childNode = (node as DelegatingNode).delegate
                                var branchCount = 0

                                while (childNode != null) {
                                    if ((childNode.kindMask and 0x40000) != 0) {
                                        branchCount++
                                        if (branchCount == 1) {
                                            node = childNode
                                        } else {
                                            if (deque == null) {
                                                deque = ImeRequestQueue(arrayOfNulls<ItemSnapshot>(16))
                                            }
                                            if (node != null) {
                                                deque.add(node)
                                                node = null
                                            }
                                            deque.add(childNode)
                                        }
                                    }
                                    childNode = childNode.next
                                }

                                if (branchCount == 1) {
                                    continue
                                }
                            }

                            node = SettingKeys.pop(deque)
                        }
                    }
                    child = child.child
                }
            }

            // After one layout node is searched, the walk moves to its parent and starts again
            // from that parent's chain.
            current = current.parentLayoutNode()
            child = current?.chain?.child
        }

        return deferred as? NestedScrollModifierNode
    }

    override suspend fun preFling(available: Long): VelocityValue {
        val ancestor = if (isAttached) findAncestorNode() else null
        // For example, with available (0, 10) and the ancestor pre-consuming (0, 3), the
        // connection is offered (0, 7), and the two consumptions are summed.
        val preConsumed = ancestor?.preFling(available)?.value ?: 0L
        val remaining = VelocityValue.minus(available, preConsumed)
        val total = VelocityValue.plus(preConsumed, connection.preFling(remaining).value)
        return VelocityValue(total)
    }

    override suspend fun postFling(consumed: Long, available: Long): VelocityValue {
        val connectionConsumed = connection.postFling(consumed, available).value
        // Unlike the other methods, a detached node still relays to the parent cached by onDetach.
        val ancestor = if (isAttached) findAncestorNode() else parentNode
        val relayFloat = if (ancestor == null) {
            0L
        } else {
            val totalConsumed = VelocityValue.plus(consumed, connectionConsumed)
            val remaining = VelocityValue.minus(available, connectionConsumed)
            ancestor.postFling(totalConsumed, remaining).value
        }

        return VelocityValue(VelocityValue.plus(connectionConsumed, relayFloat))
    }

    override fun preScroll(available: Int, source: Long): Long {
        val ancestor = if (isAttached) findAncestorNode() else null
        val parentConsumed = ancestor?.preScroll(available, source) ?: 0L
        // Follows the same parent-first order as preFling, applied to the source offset.
        val selfConsumed = connection.preScroll(available, OffsetValue.minus(source, parentConsumed))
        return OffsetValue.plus(parentConsumed, selfConsumed)
    }

    override fun key(): Any = typeKey
}
