/*
 * Logs each connection state the controller's flow emits, as one debug line per value under the
 * ReflectorClient tag.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/** Collector of the controller's connection state; kind 4 logs each state it moves to. */
class ConnectionState2(private val controller: ReflectorClient, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        Log.d("ReflectorClient", "state $value")
    }
}
