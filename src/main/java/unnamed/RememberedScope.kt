/*
 * Lets a coroutine scope sit in a composition's remembered slot, with every CoroutineScope member
 * delegated to it. Being forgotten or abandoned cancels the wrapped scope and all its coroutines;
 * being remembered does nothing.
 */
package unnamed

import androidx.compose.runtime.RememberObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * rememberCoroutineScope's scope for code that keeps it in its own remembered slot (RadioSettingsKt,
 * ScopeLauncher.rememberScope): the slot's value is the scope, cancelled when the composition
 * forgets it.
 */
class RememberedScope(private val scope: CoroutineScope) : CoroutineScope by scope, RememberObserver {
    override fun onRemembered() {}
    override fun onForgotten() = scope.cancel()
    override fun onAbandoned() = scope.cancel()
}
