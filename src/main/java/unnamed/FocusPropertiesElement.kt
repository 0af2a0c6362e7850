package unnamed

/**
 * Modifier element that puts its FocusScope into a FocusPropertiesNode at creation and overwrites
 * it on update. Elements are equal when their scopes are equal by equals.
 */
private class FocusPropertiesElement(
    val scope: FocusScope,
) : ModifierNodeElement<FocusPropertiesNode>() {

    override fun create(): FocusPropertiesNode {
        return FocusPropertiesNode().apply { this.scope = this@FocusPropertiesElement.scope }
    }

    override fun update(node: FocusPropertiesNode) {
        node.scope = scope
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is FocusPropertiesElement && scope == other.scope
    }

    override fun hashCode(): Int {
        // The hash comes from scope.value, so scopes that are equal must also have equal value
        // hashes.
        return scope.value.hashCode()
    }

    override fun toString(): String {
        return "FocusPropertiesElement(scope=$scope)"
    }
}
