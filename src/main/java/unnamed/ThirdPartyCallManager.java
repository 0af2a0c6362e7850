/*
 * Connects the app to a handset call service reached only through raw binder transactions. start
 * launches the bind coroutine. When the service connects, onServiceConnected stores the binder and
 * launches the state coroutine with kind 0, which registers the listeners through sync (codes 4
 * then 6) and then launches kind 3. A disconnect runs notifyDisconnected, which releases any held
 * PTT, clears the current call and launches kind 4. Keys from the service pass through dispatch to
 * handleKey, guarded by keyActive. Binder callbacks and coroutines share the flags: keyActive and
 * lastEventTime are volatile, pressed is atomic, and the other fields are plain.
 */
package unnamed;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The Dream/Hytera third-party call manager (J7): binds the handset's call service
 * (CallServiceBindCoroutine, while the settings allow it), registers its listener binders with it
 * (CallListenerStub: PTT presses and the Top key; key events) and routes the handset's programmable
 * keys that have a slot (AppSettings slotA/B/C) to the slot action. AppCoordinator.startCallManager
 * creates it when CallManagerDetector finds the service.
 *
 * The service's API ("com.dream.callapi.IPocCallSrvApiEx") is reached by Parcel transactions only;
 * the source names code 5 (unregister the listener, ParcelWriter 1). The other codes here are this
 * manager's: 4 registers the listener (ParcelWriter 0), 6 the key-event listener (ParcelWriter 2).
 */
public final class ThirdPartyCallManager {
    /**
     * transact writes this as the interface token at the head of every request parcel; sync passes
     * it for codes 4 and 6.
     */
    public static final String API = "com.dream.callapi.IPocCallSrvApiEx";

    public final Application app;
    /**
     * The same Application object as app, typed as a Context.
     */
    public final Context context;
    /** True while a routed key is being handled; MainActivity then swallows further slot keys. */
    public volatile boolean keyActive;
    /** The manager's own work (settings collection, delayed presses, slot actions). */
    public final CoroutineScope scope = CoroutineBuilders.scopeOf(SupervisorKt.SupervisorJob(null).plus(BackgroundContext.INSTANCE));
    /** Which radio the handset's keys drive; presses from the service act only in SVX mode. */
    public final MutableStateFlow<RadioMode> radioMode = StateFlowKt.MutableStateFlow(RadioMode.SVX);
    /** The service's PTT state as last acted on (CallListenerStub compares and sets it). */
    public final AtomicBoolean pressed = new AtomicBoolean(false);
    /** True while the manager holds the service (HyteraStateCoroutine kinds 3 and 4). */
    public final MutableStateFlow<Boolean> active = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /** The service's current call, if any; a PTT press in SVX mode ends it. */
    public Object current;
    /** When the current call last changed (uptime); a press waits until 600 ms have passed. */
    public volatile long lastEventTime;
    /** The call-service listener (PTT, Top key) and the key-event listener, as ParcelWriter sends them. */
    public final IBinder w = new CallListenerStub(this, (byte) 1);
    /**
     * Same stub class as w, built with byte 0 where w gets byte 1.
     */
    public final IBinder x = new CallListenerStub(this, (byte) 0);
    /** The settings allow the service (CallServiceCollector sets it from the combined settings). */
    public final MutableStateFlow<Boolean> enabled = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    /**
     * Holds null while there is no error. logError sets it to the step name plus the message, for
     * example "register: …", and onServiceConnected clears it.
     */
    public final MutableStateFlow<String> errorState = StateFlowKt.MutableStateFlow(null);
    /**
     * Set true when the service connects.
     */
    public final MutableStateFlow<Boolean> connectedState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public boolean bound;
    public BroadcastReceiver pingReceiver;
    /**
     * Guards sync so the listener is registered once per connection. It is set as soon as code 4
     * returns and cleared on disconnect, so the next connection registers again.
     */
    public boolean listenerRegistered;
    public boolean registered;
    public Object session;
    /**
     * True only after both registrations; cleared on disconnect.
     */
    public boolean serviceReady;
    /** The service's binder and its API (the same binder: the API is spoken by transactions). */
    public IBinder binder;
    /**
     * Both fields hold the same binder from onServiceConnected and are nulled together on
     * disconnect.
     */
    public IBinder callApi;

    /**
     * Android delivers these callbacks on the main thread.
     */
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored before the kind 0 launch so that sync, reached from that
            // coroutine, finds it non-null.
            binder = service;
            callApi = service;
            errorState.setValue(null);
            connectedState.setValue(Boolean.TRUE);
            CoroutineBuilders.launch(scope, null, null, new HyteraStateCoroutine(ThirdPartyCallManager.this, null, (byte) 0), 3);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
            callApi = null;
            // listenerRegistered and serviceReady are reset before notifyDisconnected, so a later
            // connection runs the whole registration again.
            listenerRegistered = false;
            serviceReady = false;
            notifyDisconnected();
        }
    };

    public ThirdPartyCallManager(Application app) {
        this.app = app;
        this.context = app;
    }

    public final AppCoordinator coordinator() {
        // Looked up from the application on every call, not cached.
        return AppContainers.of(app);
    }

    public final AppSettings config() {
        return coordinator().settings;
    }

    /** Follows the settings: binds the service while they allow it, unbinds it when they don't. */
    public final void start() {
        // Returns as soon as the coroutine is launched; binding and unbinding happen inside it.
        CoroutineBuilders.launch(scope, null, null, new CallServiceBindCoroutine(this, null, (byte) 1), 3);
    }

    /** The key codes assigned to a slot (0 = none). */
    public final Set<Integer> enabledKeys() {
        AppSettings settings = coordinator().settings;
        // A LinkedHashSet keeps slot order A, B, C and drops repeats: slotA 131, slotB 0, slotC
        // 131 gives {131}.
        Set<Integer> keys = new LinkedHashSet<>();
        for (Object code : new Object[]{settings.getSlotA().getValue(), settings.getSlotB().getValue(), settings.getSlotC().getValue()}) {
            // Each slot value is cast to Integer; 0 marks an empty slot and is skipped.
            if ((Integer) code != 0) keys.add((Integer) code);
        }
        return keys;
    }

    /** A slot key: toggles the talk-group lock with its announcement (HyteraStateCoroutine kind 1). */
    public final void handleKey(int keyCode) {
        // Set before the launch so that a dispatch arriving meanwhile skips its action.
        // invokeOnCompletion clears it however the job ends, including failure or cancellation.
        keyActive = true;
        CoroutineBuilders.launch(scope, null, null, new HyteraStateCoroutine(this, null, (byte) 1), 3)
                .invokeOnCompletion(cause -> {
                    keyActive = false;
                    return kotlin.Unit.INSTANCE;
                });
    }

    /**
     * A key from the service (key-event listener, or the Top key signal): the release of a slot key
     * runs its action; true when the key is a slot key (the service then keeps it).
     */
    public final boolean dispatch(int keyCode, int action) {
        // Returns false when the setting is off or the key has no slot, which leaves the key to
        // the service. With the setting off, || short-circuits and enabledKeys is never built.
        if (!(Boolean) config().allowDreamCall.getValue() || !enabledKeys().contains(keyCode)) {
            return false;
        }
        // Only action 1 starts the slot action, and not while one is running. Other actions of a
        // slot key, and a release during a running action, still return true, so the key is still
        // consumed.
        if (action == 1 && !keyActive) {
            handleKey(keyCode);
        }
        return true;
    }

    public final void setCurrent(Object call) {
        current = call;
        // uptimeMillis is monotonic and stops in deep sleep; the stamp is taken on every change,
        // including the reset to null.
        lastEventTime = SystemClock.uptimeMillis();
    }

    public final void setSession(Object session) {
        this.session = session;
    }

    public final void setRegistered(boolean registered) {
        this.registered = registered;
    }

    /** Registers the listeners with the service once it is connected (HyteraStateCoroutine kind 0). */
    public final void sync() {
        // The binder is read once into a local, so a disconnect that clears the field mid-call
        // does not change which binder receives both transactions.
        IBinder k = binder;
        // Nothing to do when not connected or when this connection has already registered.
        if (k == null || listenerRegistered) {
            return;
        }
        try {
            // A failure here leaves listenerRegistered false, so a later sync tries again.
            transact(k, API, 4, new ParcelWriter(this, (byte) 0));
            listenerRegistered = true;
            transact(k, API, 6, new ParcelWriter(this, (byte) 2));
            setRegistered(true);
            serviceReady = true;
            // Reached only when both transactions returned.
            CoroutineBuilders.launch(scope, null, null, new HyteraStateCoroutine(this, null, (byte) 3), 3);
        } catch (Throwable t) {
            // Catches RemoteException and any runtime exception that readException rethrows;
            // errorState gets "register: " plus its message.
            logError("register", t);
        }
    }

    /** The slot keys the service routes to the app. */
    public final List<Integer> targets() {
        // A fresh list in slot order, so callers may change it.
        return new ArrayList<>(enabledKeys());
    }

    /** The slot keys last applied (HyteraStateCoroutine kind 6). */
    public List<Integer> appliedTargets = new ArrayList<>();

    public final void applyTargets(List<Integer> keys) {
        // Stores the caller's list itself, not a copy.
        appliedTargets = keys;
    }

    /** Releases a PTT the service holds. */
    public final void reset() {
        // getAndSet clears the flag atomically, so setPttActive(false) runs once even if two
        // threads reset together, and not at all when nothing was pressed.
        if (pressed.getAndSet(false)) {
            coordinator().setPttActive(false);
        }
    }

    /** The service went away: a held PTT is released and the manager no longer holds it. */
    public final void notifyDisconnected() {
        // The PTT is released and current is cleared before the kind 4 launch.
        reset();
        setCurrent(null);
        CoroutineBuilders.launch(scope, null, null, new HyteraStateCoroutine(this, null, (byte) 4), 3);
    }

    public final void logError(String what, Throwable t) {
        Log.w("ThirdPartyCallManager", what, t);
        // A null exception message shows as "null" after the colon.
        errorState.setValue(what + ": " + t.getMessage());
    }

    /** One call of the service's API: the interface token, the writer's arguments, then the reply's exception header. */
    public static boolean transact(IBinder binder, String descriptor, int code, Function1 writer) throws RemoteException {
        // Both parcels come from the shared pool and go back in finally, even when transact or
        // readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            writer.invoke(data);
            // Flags 0 makes the call synchronous: it blocks until the service has written its
            // reply.
            boolean result = binder.transact(code, data, reply, 0);
            // Rethrows an exception the service wrote into the reply, as the matching runtime
            // exception, before the result is returned.
            reply.readException();
            // The binder's own result; sync does not look at it.
            return result;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
