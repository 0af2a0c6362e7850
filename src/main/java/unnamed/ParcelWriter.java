/*
 * Kotlin Function1 that writes one of four fixed argument layouts into a Parcel for a
 * ThirdPartyCallManager and returns Unit. Opcode selects the layout: 0 and 1 write binder w, 2
 * writes binder x, and any other value writes no binder. The receiving side reads a Parcel in
 * write order, so each layout's field order must stay as written.
 */
package unnamed;

import android.os.Parcel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ParcelWriter implements Function1 {
    public final byte opcode;
    public final ThirdPartyCallManager service;

    public ParcelWriter(ThirdPartyCallManager thirdPartyCallManager, byte b) {
        this.opcode = b;
        this.service = thirdPartyCallManager;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.opcode) {
            case 0:
                Parcel parcel = (Parcel) obj;
                // getClass() acts as a null check, throwing NullPointerException before anything
                // is written.
                parcel.getClass();
                ThirdPartyCallManager thirdPartyCallManager = this.service;
                parcel.writeStrongBinder(thirdPartyCallManager.w);
                // Opcode 0 follows the binder with the int 1 and the package name of the service's
                // context.
                parcel.writeInt(1);
                parcel.writeString(thirdPartyCallManager.context.getPackageName());
                break;
            case 1:
                Parcel parcel2 = (Parcel) obj;
                parcel2.getClass();
                ThirdPartyCallManager thirdPartyCallManager2 = this.service;
                parcel2.writeStrongBinder(thirdPartyCallManager2.w);
                break;
            case 2:
                Parcel parcel3 = (Parcel) obj;
                parcel3.getClass();
                ThirdPartyCallManager thirdPartyCallManager3 = this.service;
                parcel3.writeStrongBinder(thirdPartyCallManager3.x);
                break;
            // Covers every opcode other than 0, 1 and 2; it writes the int 2 and the package name,
            // with no binder.
            default:
                Parcel parcel4 = (Parcel) obj;
                parcel4.getClass();
                ThirdPartyCallManager thirdPartyCallManager4 = this.service;
                parcel4.writeInt(2);
                parcel4.writeString(thirdPartyCallManager4.context.getPackageName());
                break;
        }
        return Unit.INSTANCE;
    }
}
