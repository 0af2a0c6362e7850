/*
 * Wraps a NodeConfig lambda: buildConfig runs it over fixed defaults, create and update pass it to
 * a ConfigNode, and equality rests on lambda identity.
 */
package unnamed

class LambdaConfigNode(
    val configBlock: NodeConfig.() -> Unit,
) : NodeElement(), ConfigProvider {
    /**
     * The two defaults are set before configBlock runs, so the block can override either of them.
     */
    override fun buildConfig(): NodeConfig = NodeConfig().apply {
        startDirect = false
        showImplicitRoot = true
        configBlock()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LambdaConfigNode) return false
        return configBlock === other.configBlock
    }

    override fun create(): ElementNode = ConfigNode(
        hsBehavior = false,
        ignoreRichParsingErrors = true,
        configBlock = configBlock,
    )

    override fun update(node: ElementNode) {
        (node as ConfigNode).configBlock = configBlock
    }

    override fun hashCode(): Int = configBlock.hashCode()
}
