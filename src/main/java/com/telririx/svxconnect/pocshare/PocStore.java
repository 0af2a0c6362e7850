package com.telririx.svxconnect.pocshare;

import android.content.Context;

import java.io.File;

import unnamed.CoroutineSingletons;
import unnamed.Continuation2;
import unnamed.Function1Like;
import unnamed.JsonStateStore;
import unnamed.StateHolder;
import unnamed.Unit;

/**
 * Persists state in state.json under the no-backup files directory, which Android excludes from
 * automatic backup.
 */
public final class PocStore {
    private final StateHolder damaged;
    private final JsonStateStore store;
    private final StateHolder state;

    public PocStore(Context context) {
        this.store = new JsonStateStore(
                new File(new File(context.getNoBackupFilesDir(), "pocedition"), "state.json"),
                PocStoreFile.Companion.serializer(),
                new PocStoreFile(0, null, null, null, null, 31, null));
        this.state = this.store.getState();
        this.damaged = this.store.getDamaged();
    }

    public final StateHolder getDamaged() {
        return this.damaged;
    }

    public final StateHolder getState() {
        return this.state;
    }

    public final PocStoreFile getValue() {
        return (PocStoreFile) this.store.getValue();
    }

    public final Object load(Continuation2 continuation) {
        Object load = this.store.load(continuation);
        // The suspension marker is passed through so the calling coroutine suspends. Otherwise the
        // result is replaced by Unit.
        return load == CoroutineSingletons.COROUTINE_SUSPENDED ? load : Unit.INSTANCE;
    }

    public final Object update(Function1Like function1, Continuation2 continuation) {
        return this.store.update(function1, continuation);
    }
}
