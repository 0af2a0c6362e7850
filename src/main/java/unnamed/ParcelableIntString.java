/*
 * Pairs an int code with a string label and writes both to an Android Parcel as numbered fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntString extends ParcelableBase {

    /**
     * The creator is a shared ParcelCreators built with selector 19.
     */
    public static final Parcelable.Creator<ParcelableIntString> CREATOR = new ParcelCreators((byte) 19);
    public final int code;
    public final String label;

    public ParcelableIntString(int i, String str) {
        this.code = i;
        this.label = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ParcelableIntString)) {
            return false;
        }
        ParcelableIntString parcelableIntString = (ParcelableIntString) obj;
        // Equal only when codes match and the labels compare equal under ComposableLambda.m.
        return parcelableIntString.code == this.code && ComposableLambda.m(parcelableIntString.label, this.label);
    }

    @Override
    public final int hashCode() {
        // Only the code is hashed, which stays consistent with equals because equal objects share
        // a code.
        return this.code;
    }

    @Override
    public final String toString() {
        int i = this.code;
        String str = this.label;
        return i + ":" + str;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The header is opened with tag 20293, and its start position is kept so it can be closed
        // after the fields.
        int headerStart = ContextUtils.beginObjectHeader(parcel, 20293);
        // Field 1 is declared with a length of 4 bytes, the size of the int written next.
        ContextUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.code);
        ContextUtils.writeString(parcel, 2, this.label);
        ContextUtils.finishObjectHeader(parcel, headerStart);
    }
}
