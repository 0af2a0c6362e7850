/*
 * Handles two jobs on a database connection, picked by mode. Mode 0 runs the owner's PhaseBlock in
 * an immediate transaction and returns the resulting set. That set is empty when the connection is
 * already in a transaction or when SQLException is thrown. Other modes compare each table's
 * observer count with its stored observed flag under the holder's lock, and then apply any
 * differences in an immediate transaction.
 */
package unnamed

import android.database.SQLException
import java.util.concurrent.locks.ReentrantLock

class ObserverRegistrationTask(
    val mode: Byte, // 0 = collect the changed tables, anything else = sync the observed states
    val owner: PhaseRunner,
) {
    suspend operator fun invoke(connection: DatabaseConnection): Any? {
        if (mode.toInt() == 0) {
            if (connection.inTransaction()) {
                // A call made inside an open transaction does not run the block at all.
                return emptySet<Any>()
            }
            return try {
                connection.transaction(TransactionMode.IMMEDIATE, PhaseBlock(owner, null, 13)) as Set<*>
            } catch (e: SQLException) {
                emptySet<Any>()
            }
        }

        if (!connection.inTransaction()) {
            val holder = owner.stepStates
            val states = holder.values as LongArray
            val lock = holder.lock as ReentrantLock

            lock.lock()
            var mutations: Array<PhaseState>? = null
            try {
                // open is cleared, so later calls skip the comparison until it is set again.
                if (holder.open) {
                    holder.open = false
                    var anyNotified = false
                    // A table counts as observed while its observer count is positive
                    val changes = Array(states.size) { i ->
                        val current = states[i] > 0L
                        val observed = holder.observed as BooleanArray
                        // For example, a count of 2 with observed false gives ADD and sets the
                        // flag to true. A count of 0 with observed true gives REMOVE.
                        if (current != observed[i]) {
                            observed[i] = current
                            anyNotified = true
                            if (current) PhaseState.ADD else PhaseState.REMOVE
                        } else {
                            PhaseState.NO_OP
                        }
                    }
                    if (anyNotified) mutations = changes
                }
            } finally {
                lock.unlock()
            }

            // The sync transaction runs after unlock, so the lock is not held during database
            // work. It is skipped when no flag changed.
            mutations?.let {
                connection.transaction(TransactionMode.IMMEDIATE, PhaseSyncBlock(it, owner, connection, null))
            }
        }
        return Unit
    }
}
