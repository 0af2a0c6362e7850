/*
 * Holds the talker history as a list of entries in a state flow, which the constructor restores
 * from a JSON string kept in the settings and which save() writes back with the same list
 * serializer. prune() sorts the list with EntryComparator and keeps the first entry for each
 * callsign. It then drops entries older than a retention window measured in hours and caps the
 * count at maxEntries. AppSettings.instance must be set before construction.
 */
package com.telririx.svxconnect.managers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.LazyInitializer;
import unnamed.CoroutineBuilders;
import unnamed.CollectionUtils;
import unnamed.ContextCombiner;
import unnamed.ErrorLog;
import unnamed.ReadOnlyState;
import unnamed.TalkerHistoryManagerCompanion;
import unnamed.EntryComparator;
import unnamed.JsonConfigurer;
import unnamed.DispatcherProvider;
import unnamed.FlowHelpers;
import unnamed.Delays;
import unnamed.AppSettings;
import unnamed.FlowCollectors;
import unnamed.LazyValue;
import unnamed.EmptyItems;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;

public final class TalkerHistoryManager {

    public static final TalkerHistoryManagerCompanion Companion = new TalkerHistoryManagerCompanion(null);
    public static final LazyValue historyKey = new LazyValue(new LazyInitializer((byte) 23));

    public final AppSettings settings;
    public final MutableStateFlow<List<LocalTalkerHistory.Entry>> entries;
    public final ReadOnlyState entriesFlow;
    public final CoroutineScope scope;
    public final Json json;
    public final Mutex lock;
    /**
     * Upper bound on how many entries prune() keeps, set to 200.
     */
    public final short maxEntries;

    public TalkerHistoryManager() {
        AppSettings settings = AppSettings.instance;
        if (settings == null) {
            ErrorLog.fail("SettingsManager not initialized — call init() in Application.onCreate()");
            // Throwing null raises a NullPointerException, so construction never continues without
            // settings, even if fail returns.
            throw null;
        }
        this.settings = settings;
        this.entries = StateFlowKt.MutableStateFlow(EmptyItems.INSTANCE);
        this.entriesFlow = FlowHelpers.asReadOnly(entries);
        this.scope = CoroutineBuilders.createScope(ContextCombiner.combine(Delays.newJob(), DispatcherProvider.background));
        this.json = FlowCollectors.buildJson(new JsonConfigurer((byte) 15));
        this.lock = MutexKt.Mutex(false);
        this.maxEntries = (short) 200;
        // Restore the persisted history, if any
        String s = (String) settings.channelFilter.getValue();
        // An empty stored string means no saved history, so decoding is skipped and entries stays
        // the empty list.
        if (s.length() > 0) {
            try {
                this.entries.setValue(this.json.decodeFromString(BuiltinSerializersKt.ListSerializer(LocalTalkerHistory.Entry.Companion.serializer()), s));
                // Pruning right after the restore removes duplicates and stale entries left from
                // the earlier run. If decoding throws, setValue is never reached and entries keeps
                // its empty value.
                prune();
            } catch (Throwable t) {
                t.getMessage();
            }
        }
    }

    public final void save() {
        try {
            AppSettings settings = this.settings;
            Json format = this.json;
            // A failure is caught and dropped, and the stored string keeps its previous content.
            settings.channelFilter.setValue(format.encodeToString(BuiltinSerializersKt.ListSerializer(LocalTalkerHistory.Entry.Companion.serializer()), this.entries.getValue()));
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public final void prune() {
        int hours = ((Number) this.settings.bufferSize.getValue()).intValue();
        // The clamp keeps the window at least one hour. For example, 0 becomes 1, giving 3,600,000
        // ms.
        if (hours < 1) {
            hours = 1;
        }
        // Widening to long before multiplying avoids int overflow. For example, 1000 hours is
        // 3,600,000,000 ms, which is above the int maximum.
        long retentionMs = ((long) hours) * 3600000;
        long cutoffMs = System.currentTimeMillis() - retentionMs;
        // Keep one entry per callsign (first in comparator order), drop stale ones, cap the count
        Iterable iterable = CollectionUtils.sorted((Iterable) this.entries.getValue(), new EntryComparator());
        HashSet callsigns = new HashSet();
        ArrayList unique = new ArrayList();
        for (Object item : iterable) {
            LocalTalkerHistory.Entry entry = (LocalTalkerHistory.Entry) item;
            // HashSet.add returns false for a callsign already seen. Because this runs before the
            // time filter, a callsign whose first entry is stale is dropped even if a later entry
            // is recent.
            if (callsigns.add(entry.getCallsign())) {
                unique.add(entry);
            }
        }
        ArrayList recent = new ArrayList();
        for (Object item : unique) {
            // An entry exactly at the cutoff still counts as recent.
            if (((LocalTalkerHistory.Entry) item).getLastActivityMs() >= cutoffMs) {
                recent.add(item);
            }
        }
        // take keeps the first maxEntries in comparator order, and a shorter list is kept whole.
        this.entries.setValue(CollectionUtils.take(this.maxEntries, recent));
    }
}
