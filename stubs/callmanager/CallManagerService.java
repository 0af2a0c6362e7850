/*
 * Stub: the handset vendor's third-party call manager service (action
 * com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE in package com.dream.call), a device part that
 * can't be had. Its binder answers the API transactions the app's ThirdPartyCallManager makes
 * (interface "com.dream.callapi.IPocCallSrvApiEx": 4 registers a call listener with a flag and the
 * caller's package, 5 unregisters it, 6 registers a key-event listener) and calls the registered
 * listeners back as the handset does: PTT press/release (IPocCallSrvListener 4), the Top key
 * signal (5) and key events (IDrmKeyEvent 1, whose reply says whether the app kept the key).
 * Under Robolectric a test hands it to ShadowApplication for the bind intent.
 */
package callmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public final class CallManagerService extends Binder {
    public static final String API = "com.dream.callapi.IPocCallSrvApiEx";
    public static final String LISTENER = "com.dream.callapi.IPocCallSrvListener";
    public static final String KEY_LISTENER = "com.dream.call.listener.IDrmKeyEvent";

    /** Every API call as "code:arguments", in order. */
    public final List<String> calls = new ArrayList<>();
    public volatile IBinder listener;
    public volatile IBinder keyListener;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 4: {
                data.enforceInterface(API);
                IBinder binder = data.readStrongBinder();
                int flag = data.readInt();
                String pkg = data.readString();
                record(code + ":" + flag + "," + pkg);
                listener = binder;
                break;
            }
            case 5: {
                data.enforceInterface(API);
                IBinder binder = data.readStrongBinder();
                record(code + ":" + (binder == listener ? "listener" : "unknown"));
                if (binder == listener) listener = null;
                break;
            }
            case 6: {
                data.enforceInterface(API);
                keyListener = data.readStrongBinder();
                record(code + ":");
                break;
            }
            default:
                return super.onTransact(code, data, reply, flags);
        }
        if (reply != null) reply.writeNoException();
        return true;
    }

    private synchronized void record(String call) {
        calls.add(call);
    }

    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The handset's PTT key, pressed or released. */
    public void ptt(boolean down) throws RemoteException {
        callListener(4, down ? 1 : 0);
    }

    /** The Top key signal (value 1). */
    public void topKey(int value) throws RemoteException {
        callListener(5, value);
    }

    private void callListener(int code, int value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(LISTENER);
            data.writeInt(value);
            listener.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** A key event to the key-event listener; true when the app kept it. */
    public boolean key(KeyEvent event) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(KEY_LISTENER);
            data.writeInt(1);
            event.writeToParcel(data, 0);
            keyListener.transact(1, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
