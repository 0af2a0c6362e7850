/*
 * Stores a four-byte address as one big-endian int for the dnsjava Record base class. It converts
 * the address to and from a text token, the 4-byte wire form and dotted output.
 */
package unnamed;

import java.io.IOException;

import org.xbill.DNS.Name;
import org.xbill.DNS.Record;

public final class ARecord extends Record {
    public int address;

    public static int bytesToInt(byte[] bytes) {
        // Packs the first four bytes big-endian, so {1, 2, 3, 4} gives 0x01020304; masking with
        // 255 stops negative bytes from sign-extending. An array shorter than four bytes throws
        // ArrayIndexOutOfBoundsException.
        return ((bytes[0] & 255) << 24) | ((bytes[1] & 255) << 16) | ((bytes[2] & 255) << 8) | (bytes[3] & 255);
    }

    @Override // org.xbill.DNS.Record
    public final void rdataFromString(ph3 tokenizer, Name name) throws IOException {
        String text = tokenizer.u("an address");
        byte[] bytes = nv3.n0(1, text);
        // A null from nv3.n0 means the token could not be parsed, and it is reported through the
        // tokenizer's own exception.
        if (bytes == null) {
            throw tokenizer.b("Invalid address: ".concat(text));
        }
        this.address = bytesToInt(bytes);
    }

    @Override // org.xbill.DNS.Record
    public final void rrFromWire(p50 input) {
        this.address = bytesToInt(input.b(4));
    }

    @Override // org.xbill.DNS.Record
    public final String rrToString() {
        int i = this.address;
        // Unpacks the int most significant byte first, so the bytes come out in the order
        // bytesToInt packed them.
        return nv3.o0(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i});
    }

    @Override // org.xbill.DNS.Record
    public final void rrToWire(r50 output, pz compression, boolean canonical) {
        // Masking with 4294967295L widens without sign extension, so an address of 0x80000000 is
        // written as 2147483648, not a negative value.
        output.i(this.address & 4294967295L);
    }

    public ARecord() {
    }

    public ARecord(Name name, int type, int dclass, long ttl) {
        super(name, type, dclass, ttl);
    }
}
