/*
 * Tracks the selected talk group, the ignored groups and the scanEnabled flag, publishing each
 * through a read-only state flow and persisting them in AppSettings. The constructor reads
 * settings, builds the priority map, launches two coroutines and restores the last group. Manual
 * choices go through select(), which starts a lock window. autoSwitchToStrongest picks among
 * groups present in priorityMap by configured priority, within that lock and an activity hold.
 * Changes reach the reflector client only while listener is set.
 */
package unnamed;

import com.telririx.svxconnect.models.TalkGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class PttDispatcher {

    public final AppSettings settings;
    public final CoroutineScope scope;
    /**
     * Handle of the coroutine launched with DispatcherCoroutine mode 4; the constructor cancels
     * any earlier handle before replacing it.
     */
    public Job pollJob;

    /**
     * Connection to the reflector; every ping and send is skipped while this is null, so changes
     * made before it is set are not pushed.
     */
    public ReflectorClient listener;

    public final MutableStateFlow  selectedGroup  = SettingFlows.create(null);
    public final ReadOnlyState selectedGroupFlow = SharedUtils.readOnly(selectedGroup);

    public final MutableStateFlow  selectedGroupId  = SettingFlows.create(null);
    public final ReadOnlyState selectedGroupIdFlow = SharedUtils.readOnly(selectedGroupId);

    /**
     * Map keyed by group id; autoSwitchToStrongest treats every id present here as a switch
     * candidate, and counts the current group as busy when it is present.
     */
    public final MutableStateFlow  priorityMap  = SettingFlows.create(EmptyMapValue.instance);
    public final ReadOnlyState priorityMapFlow = SharedUtils.readOnly(priorityMap);

    public final MutableStateFlow  pendingGroup     = SettingFlows.create(null);
    public final ReadOnlyState pendingGroupFlow = SharedUtils.readOnly(pendingGroup);

    /**
     * Boolean loaded from settings.pollInterval in the constructor and written back by setLocked;
     * while it is true, autoSwitchToStrongest does nothing.
     */
    public final MutableStateFlow  scanEnabled  = SettingFlows.create(false);
    public final ReadOnlyState lockedFlow = SharedUtils.readOnly(scanEnabled);

    /**
     * Set of ignored group ids, persisted as a JSON array in settings.mapStyle and replaced with a
     * new set on every change.
     */
    public final MutableStateFlow  ignoredGroups = SettingFlows.create(EmptyValues.instance);
    public final ReadOnlyState mutedIds = SharedUtils.readOnly(ignoredGroups);

    public Long lastSelectTime;
    /**
     * Epoch-millis deadline; before it, autoSwitchToStrongest counts the current group as busy. It
     * is cleared after an automatic switch.
     */
    public Long activityHoldUntil;
    /**
     * Epoch-millis deadline set by select(); before it, an automatic switch needs a strictly
     * higher and positive priority. It is cleared by reset() and after an automatic switch.
     */
    public Long manualLockUntil;

    public final byte holdTimeoutSeconds = 60;
    public final byte minHoldSeconds = 10;

    /**
     * Group id to configured priority, rebuilt from the settings list by rebuildPriorityMap and
     * read through priorityOf.
     */
    public Map groupPriorities;

    public PttDispatcher() {
        AppSettings a = AppSettings.instance;
        // AppSettings must already be set up, otherwise construction stops here with an error.
        if (a == null) {
            Checks.failState("SettingsManager not initialized \u2014 call init() in Application.onCreate()");
            throw null;
        }
        this.settings = a;
        // A supervisor job keeps a failure in one launched coroutine from cancelling the others;
        // the scope runs on the main dispatcher.
        CompletableJob parentJob = SupervisorKt.SupervisorJob(null);
        CoroutineDispatcher d = Dispatchers.getDefault();
        this.scope = CoroutineBuilders.scopeOf(KotlinUtil.plus(parentJob, MainDispatcherHolder.dispatcher));
        this.groupPriorities = EmptyMapValue.instance;

        // Replaces the empty placeholder map before the coroutines below are launched.
        this.rebuildPriorityMap();

        Job prevJob = this.pollJob;
        if (prevJob != null) prevJob.cancel(null);
        this.pollJob = CoroutineBuilders.launch(this.scope, null, null,
                new DispatcherCoroutine(this, null, (byte) 4), 3);

        // Loads the persisted flag directly into scanEnabled without going through setLocked, so
        // nothing is sent to the client at startup.
        this.scanEnabled.setValue(this.settings.pollInterval.getValue());

        // A stored id of 0 or less means no group. Otherwise the id is looked up in
        // talkGroupCopies, then in talkGroupList, and a placeholder TalkGroup is built if neither
        // has it. Unlike select(), restoring starts no lock window and sends no ping.
        long group = ((Number) this.settings.lastTalkGroupId.getValue()).longValue();
        if (group > 0L) {
            ArrayList<TalkGroup> groups = this.settings.talkGroupCopies();
            Object tg = null;
            for (TalkGroup g : groups) {
                if (g.getId() == group) { tg = g; break; }
            }
            if (tg == null) {
                Iterable<TalkGroup> groupList = this.settings.talkGroupList();
                Object tg2 = null;
                for (TalkGroup g : groupList) {
                    if (g.getId() == group) { tg2 = g; break; }
                }
                tg = tg2;
            }
            if (tg == null) {
                tg = new TalkGroup(group, 0, false);
            }
            this.selectedGroup.setValue(tg);
            this.selectedGroupId.setValue(Long.valueOf(group));
        }
        CoroutineBuilders.launch(this.scope, null, null,
                new DispatcherCoroutine(this, null, (byte) 0), 3);

        this.loadIgnoredGroups();
    }

    /**
     * Clears the selection to id 0 rather than null, drops the pending group and the manual lock,
     * persists 0 and pings 0.
     */
    public final void reset() {
        Long l = 0L;
        Boolean s = (Boolean) this.scanEnabled.getValue();
        // setLocked(false) runs while the old selection is still set, so its automatic switch sees
        // the old group; the assignments below then overwrite whatever it chose.
        if (s.booleanValue()) {
            this.setLocked(false);
        }
        this.selectedGroup.setValue(null);
        this.selectedGroupId.setValue(l);
        this.pendingGroup.setValue(null);
        this.manualLockUntil = null;
        this.settings.lastTalkGroupId.setValue(l);
        ReflectorClient ril = this.listener;
        if (ril != null) ril.sendPing(0L);
    }

    /**
     * Makes the group current, clears any pending automatic choice, records the time, starts the
     * manual lock, persists the id and pings it.
     */
    public final void select(TalkGroup group) {
        this.selectedGroup.setValue(group);
        Long id = group.getId();
        this.selectedGroupId.setValue(id);
        this.pendingGroup.setValue(null);
        this.lastSelectTime = System.currentTimeMillis();
        // reconnectInterval is clamped to 10–300 seconds; for example, a setting of 5 gives a lock
        // ending 10 000 ms from now, and 600 gives 300 000 ms.
        this.manualLockUntil = System.currentTimeMillis()
                + RangeUtil.clamp(((Number) this.settings.reconnectInterval.getValue()).intValue(), 10, 300)
                  * 1000L;
        Long gid = group.getId();
        this.settings.lastTalkGroupId.setValue(gid);
        ReflectorClient ril = this.listener;
        if (ril != null) ril.sendPing(group.getId());
    }

    /** Select a group by raw ID. */
    public final void selectGroupById(long id) {
        // Ids of zero or below are ignored, while unknown positive ids are still selected through
        // a placeholder TalkGroup.
        if (id <= 0L) return;
        ArrayList<TalkGroup> groups = this.settings.talkGroupCopies();
        Object tg = null;
        for (TalkGroup g : groups) {
            if (g.getId() == id) { tg = g; break; }
        }
        TalkGroup t = (TalkGroup) tg;

        if (t == null) {
            // Fall back to the full group list
            Iterable<TalkGroup> gl = this.settings.talkGroupList();
            Object gObj = null;
            for (TalkGroup gg : gl) {
                if (gg.getId() == id) { gObj = gg; break; }
            }
            t = (TalkGroup) gObj;

            if (t == null) {
                t = new TalkGroup(id, 0, false);
            }
        }

        this.select(t);
    }

    /**
     * A blank string leaves the current set untouched; text that fails to parse as a JSON array of
     * longs resets the set to empty.
     */
    public final void loadIgnoredGroups() {
        String json = (String) this.settings.mapStyle.getValue();
        if (!CharUtil.isBlank(json)) {
            Object result;
            try {
                JSONArray arr = new JSONArray(json);
                ArrayList out = new ArrayList();
                int len = arr.length();
                for (int i = 0; i < len; i++) out.add(arr.getLong(i));
                result = SharedUtils.buildSet(out);
            } catch (Throwable t) {
                result = EmptyValues.instance;
            }
            this.ignoredGroups.setValue(result);
        }
    }

    /**
     * Capacity is derived from the group count and floored at 16; if an id appears twice, the
     * later group's priority wins.
     */
    public final void rebuildPriorityMap() {
        Iterable<TalkGroup> groups = this.settings.talkGroupList();
        int j = KotlinUtil.mapCapacity(CollectionUtils.sizeOrDefault(groups, 10));
        if (j < 16) j = 16;
        Map map = new LinkedHashMap(j);
        for (TalkGroup g : groups) {
            map.put(g.getId(), g.getPriority());
        }
        this.groupPriorities = map;
    }

    /**
     * Ids with no entry default to priority 0.
     */
    public final int priorityOf(long id) {
        Integer p = (Integer) this.groupPriorities.get(id);
        return p != null ? p.intValue() : 0;
    }

    // ==================== Priority-based auto-switch ====================

    public final void autoSwitchToStrongest() {
        boolean scan = (Boolean) this.scanEnabled.getValue();
        if (scan) return;

        Iterable<TalkGroup> groups = this.settings.talkGroupList();
        ArrayList<Long> ids = new ArrayList<>(CollectionUtils.sizeOrDefault(groups, 10));
        for (TalkGroup g : groups) {
            ids.add(Long.valueOf(g.getId()));
        }
        Set allGroupIds = CollectionUtil.toMutableSet(ids);

        Long currentSelector = (Long) this.selectedGroupId.getValue();

        boolean holdActive;
        if (this.activityHoldUntil != null && System.currentTimeMillis() < this.activityHoldUntil) {
            holdActive = true;
        } else {
            holdActive = false;
        }

        boolean manualLock;
        if (this.manualLockUntil != null && System.currentTimeMillis() < this.manualLockUntil) {
            manualLock = true;
        } else {
            manualLock = false;
        }

        // The current group is busy while it is in the active map or a hold is running
        boolean currentBusy = false;
        Map active = (Map) this.priorityMap.getValue();
        if (currentSelector != null && active.get(currentSelector.longValue()) != null) {
            currentBusy = true;
        } else if (holdActive) {
            currentBusy = true;
        }

        // With no selection the current priority is 0, so any positive best priority passes the
        // lock test.
        int curPri = currentSelector != null ? this.priorityOf(currentSelector.longValue()) : 0;

        Long bestId = null;
        // Starting at -1 lets a candidate with priority 0 win when nothing is locked or busy.
        int bestPri = -1;
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.priorityMap.getValue()).entrySet()) {
            long selectorId = ((Number) entry.getKey()).longValue();
            if (allGroupIds.contains(selectorId)) {
                int pri = this.priorityOf(selectorId);
                if (pri > bestPri) {
                    bestPri = pri;
                    bestId = selectorId;
                }
            }
        }
        if (bestId == null) return;

        long best = bestId.longValue();
        if (currentSelector != null && best == currentSelector.longValue()) return;
        // Under a manual lock, or when the current group is busy, the best must beat the current
        // priority and be above 0; with current 2, a best of 2 stays put and a best of 3 switches.
        // Otherwise any different best is taken.
        if (manualLock) {
            if (bestPri <= curPri || bestPri <= 0) return;
        } else {
            if (currentBusy) {
                if (bestPri <= curPri || bestPri <= 0) return;
            }
        }

        // Only the id and pendingGroup change, while selectedGroup keeps the previous TalkGroup
        // object; both timers are cleared and the new id is pinged.
        this.selectedGroupId.setValue(bestId);
        this.pendingGroup.setValue(bestId);
        this.activityHoldUntil = null;
        this.manualLockUntil = null;
        ReflectorClient ril = this.listener;
        if (ril != null) ril.sendPing(best);
    }

    public final void cycleGroup(int direction) {
        ArrayList<TalkGroup> groups = this.settings.talkGroupCopies();
        if (groups.isEmpty()) return;

        // When no id is set, falls back to the selected TalkGroup's id, then to 0.
        Long current = (Long) this.selectedGroupId.getValue();
        if (current == null) {
            TalkGroup sel = (TalkGroup) this.selectedGroup.getValue();
            Long selId = null;
            if (sel != null) selId = sel.getId();
            current = (selId != null) ? selId : 0L;
        }

        int idx = -1;
        for (int i = 0; i < groups.size(); i++) {
            if (((TalkGroup) groups.get(i)).getId() == current) { idx = i; break; }
        }

        int next;
        // An id not found in the list starts at the first group when moving forward, or at the
        // last when moving back.
        if (idx < 0) {
            if (direction > 0) next = 0;
            else next = groups.size() - 1;
        } else {
            // Adding the size again keeps negative remainders in range: with 5 groups, index 0 and
            // direction -1 give -1 % 5 = -1, then (-1 + 5) % 5 = 4.
            next = (idx + direction) % groups.size();
            next = (next + groups.size()) % groups.size();
        }

        TalkGroup targetGroup = (TalkGroup) groups.get(next);
        this.select(targetGroup);
    }

    // ==================== Scan mode ====================

    public final void sendSelectableGroups() {
        Iterable<TalkGroup> groups = this.settings.talkGroupList();
        ArrayList<Long> ids = new ArrayList<>(CollectionUtils.sizeOrDefault(groups, 10));
        for (TalkGroup g : groups) {
            ids.add(Long.valueOf(g.getId()));
        }
        Set allGroupIds = CollectionUtil.toMutableSet(ids);

        // The selected group and the ignored groups are left out of the list.
        TalkGroup manualSel = (TalkGroup) this.selectedGroup.getValue();
        // The selected group and every ignored id are removed from the full settings list.
        if (manualSel != null) allGroupIds.remove(manualSel.getId());

        Collection excluded = (Collection) this.ignoredGroups.getValue();
        allGroupIds.removeAll(excluded);

        ReflectorClient ril = this.listener;
        if (ril != null) {
            CollectionUtil.sorted(allGroupIds).toString();
            List sorted = CollectionUtil.sorted(allGroupIds);

            int size = sorted.size();
            // Big-endian packet: a 16-bit type 107, a 16-bit count, then each id as a 32-bit int,
            // so 3 ids make 4 + 12 = 16 bytes.
            ByteBuffer buf = ByteBuffer.allocate(size * 4 + 4).order(ByteOrder.BIG_ENDIAN);
            buf.putShort((short) 107);
            buf.putShort((short) size);
            for (Number selector : (List<Number>) sorted) {
                // Each id keeps only its low 32 bits.
                buf.putInt((int) selector.longValue());
            }

            byte[] packet = buf.array();
            ril.sendTcp(packet);
        }
    }

    /**
     * Stores the flag in the flow and in settings, then sends the selectable list. Turning it off
     * runs an automatic switch. Turning it on drops any pending group and pings the current id,
     * taking it from selectedGroup when the id is null or 0.
     */
    public final void setLocked(boolean enabled) {
        this.scanEnabled.setValue(Boolean.valueOf(enabled));
        this.settings.pollInterval.setValue(Boolean.valueOf(enabled));
        this.sendSelectableGroups();

        if (!(Boolean) this.scanEnabled.getValue()) {
            this.autoSwitchToStrongest();
            return;
        }

        this.pendingGroup.setValue(null);
        Long selected = (Long) this.selectedGroupId.getValue();
        if (selected != null && selected.longValue() != 0L) {
            ReflectorClient ril = this.listener;
            if (ril != null) ril.sendPing(selected);
        } else {
            TalkGroup sel = (TalkGroup) this.selectedGroup.getValue();
            if (sel != null) {
                this.selectedGroupId.setValue(sel.getId());
                ReflectorClient ril = this.listener;
                if (ril != null) ril.sendPing(sel.getId());
            }
        }
    }

    /**
     * Removes the id from the ignored set if present. Otherwise it adds the id, first clearing the
     * selection to 0 and pinging 0 when that id is the current one. In both cases a new set
     * replaces the old, is saved as JSON in mapStyle, and is pushed as the client filter before
     * the selectable list is resent.
     */
    public final void toggleMute(long selectorId) {
        Long none = 0L;
        Set f = (Set) this.ignoredGroups.getValue();
        boolean isIgnored = f.contains(selectorId);
        if (isIgnored) {
            Long target = selectorId;
            Set n = new LinkedHashSet(KotlinUtil.mapCapacity(f.size()));
            boolean skipped = false;
            for (Object id : f) {
                boolean keep = true;
                // Only the first element matching target is skipped; the rest are copied in their
                // original order.
                if (!skipped && ConstantTime.areEqual(id, target)) {
                    keep = false;
                    skipped = true;
                }
                if (keep) n.add(id);
            }
            f = n;
        } else {
            Long sel = (Long) this.selectedGroupId.getValue();
            if (sel != null && sel.longValue() == selectorId) {
                this.selectedGroup.setValue(null);
                this.selectedGroupId.setValue(none);
                this.pendingGroup.setValue(null);
                ReflectorClient ril = this.listener;
                if (ril != null) ril.sendPing(0L);
                this.settings.lastTalkGroupId.setValue(none);
            }
            int oldSize = f.size();
            Set n = new LinkedHashSet(KotlinUtil.mapCapacity(oldSize + 1));
            n.addAll(f);
            n.add(Long.valueOf(selectorId));
            f = n;
        }

        this.ignoredGroups.setValue(f);

        JSONArray arr = new JSONArray();
        // Reads back the set just stored, so the JSON and the client filter come from the same
        // value.
        for (Object id : CollectionUtil.sorted((Iterable) this.ignoredGroups.getValue())) {
            arr.put(((Number) id).longValue());
        }
        String json = arr.toString();
        this.settings.mapStyle.setValue(json);
        ReflectorClient ril = this.listener;
        if (ril != null) ril.setTalkGroupFilter((Set) this.ignoredGroups.getValue());
        this.sendSelectableGroups();
    }
}
