/*
 * Client-side Binder proxy that marshals a getService request for the IGmsServiceBroker interface
 * and sends it to the remote binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class GmsServiceBrokerProxy implements IInterface {
    public final IBinder remote;

    public GmsServiceBrokerProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public final void getService(px3 callbacks, tt0 request) {
        try {
            Parcel pC = Parcel.obtain();
            Parcel pR = Parcel.obtain();
            // Parcels come from a shared pool, so the finally block recycles both of them even
            // when transact or readException throws.
            try {
                pC.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                pC.writeStrongBinder(callbacks);
                // The 1 marks the request as present, and gx3.a writes its contents right after
                // it.
                pC.writeInt(1);
                gx3.a(request, pC, 0);
                // Flags 0 makes this a synchronous call, so the reply parcel is filled before
                // transact returns.
                this.remote.transact(46, pC, pR, 0);
                // Rethrows any exception the remote side wrote into the reply.
                pR.readException();
            } finally {
                pR.recycle();
                pC.recycle();
            }
        } catch (Throwable thrown) {
            // Every Throwable, including RemoteException, passes through unchanged even though
            // getService declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
