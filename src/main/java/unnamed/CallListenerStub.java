/*
 * Receives Binder calls from another process and turns them into calls on a ThirdPartyCallManager.
 * The byte given to the constructor picks which interface descriptor the stub registers, and
 * onTransact branches on the same byte. Kind 0 unpacks a KeyEvent and forwards its key code and
 * action to dispatch. Any other kind handles numbered listener transactions, and only codes 4
 * (press state) and 5 change anything. Press handling reads and updates state held on the manager:
 * its radio mode, pressed flag, current call, last event time and coroutine scope.
 */
package unnamed;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.audio.AudioForegroundService;

import java.util.Objects;

public final class CallListenerStub extends Binder {
    /**
     * Chooses the descriptor in the constructor and the branch in onTransact; onTransact runs the
     * key event path only for 0.
     */
    public final byte kind;
    public final ThirdPartyCallManager controller;

    public CallListenerStub(ThirdPartyCallManager controller, byte b) {
        this.kind = b;
        this.controller = controller;
        // Kind 1 attaches the listener descriptor and every other value attaches the key event
        // descriptor, which enforceInterface later checks incoming calls against.
        switch (b) {
            case 1:
                attachInterface(null, "com.dream.callapi.IPocCallSrvListener");
                return;
            default:
                attachInterface(null, "com.dream.call.listener.IDrmKeyEvent");
                return;
        }
    }

    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean z;
        // Reply value for the key event path: 1 when dispatch accepts the key, cleared to 0
        // otherwise.
        int i3 = 1;
        // Calling getClass on a null parcel throws a NullPointerException before any state is
        // touched.
        parcel.getClass();
        ThirdPartyCallManager manager = this.controller;
        switch (this.kind) {
            case 0:
                // Only transaction code 1 is handled for key events; other codes go to the Binder
                // default handling.
                if (i != 1) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel.enforceInterface("com.dream.call.listener.IDrmKeyEvent");
                // A nonzero int flags that a KeyEvent follows; if the flag is 0 or the event is
                // null, the reply is 0 and nothing is dispatched.
                if (parcel.readInt() != 0) {
                    KeyEvent keyEvent = (KeyEvent) KeyEvent.CREATOR.createFromParcel(parcel);
                    if (keyEvent != null) {
                        if (!manager.dispatch(keyEvent.getKeyCode(), keyEvent.getAction())) {
                            i3 = 0;
                        }
                        // The reply parcel can be null, for example on one-way calls, so every
                        // write to it is guarded.
                        if (parcel2 != null) {
                            parcel2.writeNoException();
                        }
                        if (parcel2 != null) {
                            parcel2.writeInt(i3);
                        }
                        return true;
                    }
                }
                if (parcel2 != null) {
                    parcel2.writeNoException();
                }
                if (parcel2 != null) {
                    parcel2.writeInt(0);
                }
                return true;
            default:
                switch (i) {
                    case 1:
                        parcel.enforceInterface("com.dream.callapi.IPocCallSrvListener");
                        // The int argument is read and discarded; the call is only acknowledged.
                        parcel.readInt();
                        if (parcel2 != null) {
                            parcel2.writeNoException();
                        }
                        return true;
                    case 2:
                    case 3:
                        parcel.enforceInterface("com.dream.callapi.IPocCallSrvListener");
                        if (parcel2 != null) {
                            parcel2.writeNoException();
                        }
                        return true;
                    case 4:
                        parcel.enforceInterface("com.dream.callapi.IPocCallSrvListener");
                        // z is the reported press state, where any nonzero int means pressed.
                        if (parcel.readInt() != 0) {
                            z = true;
                        } else {
                            z = false;
                        }
                        if (parcel2 != null) {
                            parcel2.writeNoException();
                        }
                        Objects.toString(manager.radioMode.getValue());
                        // Presses are ignored unless the radio mode is SVX; the reply has already
                        // been written by this point.
                        if (manager.radioMode.getValue() != RadioMode.SVX) {
                            return true;
                        }
                        AppCoordinator c = manager.coordinator();
                        // Three gates must pass: the edge detector call for this state and time
                        // must return false, low power must be off, and compareAndSet from !z to z
                        // must succeed, which drops a repeated press or release that would not
                        // change the pressed flag.
                        if (!EdgeDetector.INSTANCE.unverifiedEdge("hytera", z, SystemClock.uptimeMillis()) && !((Boolean) c.settings.getLowPower().getValue()).booleanValue() && manager.pressed.compareAndSet(!z, z)) {
                            if (z) {
                                AudioForegroundService.Companion.getClass();
                                AudioServiceLauncher.startAudioService(manager.app);
                                // If the manager is active and holds a current call, a new press
                                // clears that call first.
                                if (((Boolean) manager.active.getValue()).booleanValue() && manager.current != null) {
                                    manager.setCurrent(null);
                                }
                                // Delay the press until 600 ms have passed since the last event
                                long uptimeMillis = 600 - (SystemClock.uptimeMillis() - manager.lastEventTime);
                                // For example, if the last event was 250 ms ago, 600 - 250 = 350,
                                // so DelayedPressJob runs with 350. If it was 700 ms ago the
                                // result is -100 and PTT turns on at once.
                                if (uptimeMillis > 0) {
                                    CoroutineBuilders.launch(manager.scope, null, null, new DelayedPressJob(uptimeMillis, manager, c, null), 3);
                                } else {
                                    c.setPttActive(true);
                                }
                            } else {
                                // A release turns PTT off at once, without any delay.
                                c.setPttActive(false);
                            }
                            return true;
                        }
                        return true;
                    case 5:
                        parcel.enforceInterface("com.dream.callapi.IPocCallSrvListener");
                        int readInt = parcel.readInt();
                        if (parcel2 != null) {
                            parcel2.writeNoException();
                        }
                        // Only the argument value 1 triggers a dispatch, with key code 93 and
                        // action 1 in the same order the key event path uses.
                        if (readInt == 1) {
                            manager.dispatch(93, 1);
                        }
                        return true;
                    case 6:
                        parcel.enforceInterface("com.dream.callapi.IPocCallSrvListener");
                        parcel.readInt();
                        if (parcel2 != null) {
                            parcel2.writeNoException();
                        }
                        return true;
                    case 7:
                        parcel.enforceInterface("com.dream.callapi.IPocCallSrvListener");
                        parcel.readInt();
                        parcel.readInt();
                        if (parcel2 != null) {
                            parcel2.writeNoException();
                        }
                        return true;
                    // Unknown codes fall back to Binder's default handling.
                    default:
                        return super.onTransact(i, parcel, parcel2, i2);
                }
        }
    }
}
