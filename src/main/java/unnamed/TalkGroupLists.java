/*
 * Builds the list that the talk-group keys step through. buildTalkerMap folds live sessions and
 * local history into one last-heard time per talk group. visibleGroups then uses that map to
 * reorder a copy of the favourites when asked, so callers build the map first and pass it in.
 */
package unnamed;

import com.telririx.svxconnect.managers.LocalTalkerHistory;
import com.telririx.svxconnect.models.TalkGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The talk groups the handset's left/right keys step through (MainActivity): the favourites, in
 * their configured order or, with the ordering setting on, most recently heard first.
 */
public final class TalkGroupLists {
    /** Talk group id to the time it was last heard, from the live feed's sessions and the local talker history. */
    public static Map<Long, Long> buildTalkerMap(List<TalkSession> sessions, List<LocalTalkerHistory.Entry> history) {
        Map<Long, Long> lastHeard = new HashMap<>();
        for (TalkSession session : sessions) {
            // The cast makes the int tg box to Long, the map's key type. Math::max keeps the later
            // time: a session on tg 91 at 5000 and a history entry for 91 at 7000 leave 91 → 7000.
            lastHeard.merge((long) session.tg, session.timestamp(), Math::max);
        }
        for (LocalTalkerHistory.Entry entry : history) {
            lastHeard.merge(entry.getTg(), entry.getLastActivityMs(), Math::max);
        }
        return lastHeard;
    }

    /** The groups, or with byLastHeard the groups ordered by last heard (newest first; never heard ones last, in their order). */
    public static List<TalkGroup> visibleGroups(List<TalkGroup> groups, boolean byLastHeard, Map<Long, Long> lastHeard) {
        List<TalkGroup> result = new ArrayList<>(groups);
        if (byLastHeard) {
            // The arguments are swapped to get newest first. Absent groups read as Long.MIN_VALUE
            // and sink to the end, and List.sort is stable, so they keep their configured order.
            // Example: [A, B, C] with B at 200 and C at 100 gives [B, C, A].
            result.sort((a, b) -> Long.compare(lastHeard.getOrDefault(b.getId(), Long.MIN_VALUE), lastHeard.getOrDefault(a.getId(), Long.MIN_VALUE)));
        }
        return result;
    }
}
