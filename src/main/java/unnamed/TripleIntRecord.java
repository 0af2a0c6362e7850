/*
 * A DNS record whose data is a 16-bit priority, two 8-bit fields named weight and port, and a
 * trailing byte payload. The text and wire parsers read these fields in the same order. The string
 * and wire writers emit them back in that order, adding the payload only when it is present.
 */
package unnamed;

import java.io.IOException;

import org.xbill.DNS.Name;
import org.xbill.DNS.Record;

public final class TripleIntRecord extends Record {
    public byte[] data;
    public int priority;
    public int weight;
    public int port;

    @Override // org.xbill.DNS.Record
    public final void rdataFromString(TextParser ph, Name name) throws IOException {
        this.priority = ph.getUInt16();
        this.weight = ph.getUInt8();
        this.port = ph.getUInt8();
        this.data = ph.getBytes(true);
    }

    @Override // org.xbill.DNS.Record
    public final void rrFromWire(WireInputReader p) {
        this.priority = p.readUint16();
        this.weight = p.readUint8();
        this.port = p.readUint8();
        // Every byte left in the record data becomes the payload.
        this.data = p.readRemaining();
    }

    @Override // org.xbill.DNS.Record
    public final String rrToString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.priority);
        sb.append(" ");
        sb.append(this.weight);
        sb.append(" ");
        sb.append(this.port);
        // With a null payload the text form ends after the port, with no trailing space.
        if (this.data != null) {
            sb.append(" ");
            sb.append(BytesFormatter.format(this.data));
        }
        return sb.toString();
    }

    @Override // org.xbill.DNS.Record
    public final void rrToWire(WireOutputWriter r, Compression compression, boolean z) {
        // The field widths written here, 16, 8 and 8 bits, match what rrFromWire reads back.
        r.writeU16(this.priority);
        r.writeU8(this.weight);
        r.writeU8(this.port);
        byte[] bArr = this.data;
        // A null payload writes nothing after the port.
        if (bArr != null) {
            r.writeByteArray(bArr);
        }
    }
}
