/*
 * Persists a PocStoreFile as state.json in a pocedition folder under the app's no-backup files
 * directory, using a fresh PocStoreFile as the default. Reading, writing and damage tracking are
 * delegated to JsonStateStore, whose state and damaged flows are exposed directly.
 */
package com.telririx.svxconnect.pocshare;

import android.content.Context;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.StateFlow;
import unnamed.CoroutineSingletons;
import unnamed.JsonStateStore;

public final class PocStore {
    private final StateFlow<Boolean> damaged;
    private final JsonStateStore store;
    private final StateFlow<PocStoreFile> state;

    public PocStore(Context context) {
        this.store = new JsonStateStore(
                new File(new File(context.getNoBackupFilesDir(), "pocedition"), "state.json"),
                PocStoreFile.Companion.serializer(),
                new PocStoreFile());
        this.state = this.store.getState();
        this.damaged = this.store.getDamaged();
    }

    public final StateFlow<Boolean> getDamaged() {
        return this.damaged;
    }

    public final StateFlow<PocStoreFile> getState() {
        return this.state;
    }

    public final PocStoreFile getValue() {
        return (PocStoreFile) this.store.getValue();
    }

    public final Object load(Continuation<? super Unit> continuation) {
        Object load = this.store.load(continuation);
        // Passes the coroutine suspension marker through so the caller suspends; otherwise the
        // store's result is replaced by Unit.
        return load == CoroutineSingletons.COROUTINE_SUSPENDED ? load : Unit.INSTANCE;
    }

    /**
     * The function maps the current state to the new one, and the continuation receives the
     * resulting PocStoreFile.
     */
    public final Object update(Function1<PocStoreFile, PocStoreFile> function1, Continuation<? super PocStoreFile> continuation) {
        return this.store.update(function1, continuation);
    }
}
