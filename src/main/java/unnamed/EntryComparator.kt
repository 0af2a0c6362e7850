/*
 * Orders talker-history entries by lastActivityMs, newest first.
 */
package unnamed

import com.telririx.svxconnect.managers.LocalTalkerHistory

/** Talker history order: most recent activity first. */
class EntryComparator : Comparator<LocalTalkerHistory.Entry> {
    /**
     * Comparing b to a reverses the order, so an entry at 500 sorts before one at 200.
     */
    override fun compare(a: LocalTalkerHistory.Entry, b: LocalTalkerHistory.Entry): Int =
        b.lastActivityMs.compareTo(a.lastActivityMs)
}
