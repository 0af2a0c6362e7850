/*
 * Modifier element holding one nullable FlowHolder. It creates a ValueNodeBase from that holder
 * and, on update, passes the new value to the existing node through updateValue.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class ValueNodeElement(
    @JvmField val value: FlowHolder?,
) : ModifierNodeElement<ValueNodeBase>() {

            /**
             * Returns whether [other] is representationally equivalent to this [ModifierNodeElement].
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ValueNodeElement) return false

                // Equality and hashCode depend only on value, so elements with equal holders skip
                // update. Two null values are equal and hash to 0.
                if (value != other.value) return false

                return true
            }

            override fun create(): ValueNodeBase {
                return ValueNodeBase(value, 1, null)
            }

            override fun update(node: ValueNodeBase) {
                node.updateValue(value)
            }

            override fun hashCode(): Int {
                return value?.hashCode() ?: 0
            }
        }
