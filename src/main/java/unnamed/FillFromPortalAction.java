/*
 * Replaces a stored talk-group list with every numeric key of the JSON object held in
 * talkgroupJson, sorted ascending and joined with commas. Kind 0 writes favoriteGroupsJson and any
 * other kind writes groupsJson.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * "Fill from portal" (the first commit lacks this class): the list becomes every talk group of the
 * portal's talkgroups.json (an object keyed by TG number), ascending, at normal priority; kind 0
 * the switchable list, kind 1 the monitored one.
 */
public final class FillFromPortalAction implements Function0 {
    public final AppSettings settings;
    public final MutableState talkgroupJson;
    public final byte kind;

    public FillFromPortalAction(AppSettings settings, MutableState talkgroupJson, byte kind) {
        this.settings = settings;
        this.talkgroupJson = talkgroupJson;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        List<Long> ids = new ArrayList<>();
        try {
            Iterator<String> keys = new org.json.JSONObject((String) talkgroupJson.getValue()).keys();
            while (keys.hasNext()) {
                // Keys that do not parse as a Long are skipped and never appear in the list.
                Long id = NumberParsing.parseLongOrNull(keys.next());
                if (id != null) ids.add(id);
            }
        } catch (org.json.JSONException e) {
            return Unit.INSTANCE;
        }
        // Sorting is numeric: keys 91, 2 and 10 become 2,10,91, not the text order 10,2,91.
        Collections.sort(ids);
        StringBuilder list = new StringBuilder();
        for (Long id : ids) {
            // A comma goes only between ids. An object with no numeric keys yields an empty
            // string, and that empty string is stored.
            if (list.length() > 0) list.append(',');
            list.append(id);
        }
        (kind == 0 ? settings.favoriteGroupsJson : settings.groupsJson).setValue(list.toString());
        return Unit.INSTANCE;
    }
}
