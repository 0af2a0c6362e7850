/*
 * dnsjava Record subclass with no record data: reading from wire, writing to wire and parsing from
 * text do nothing, and rrToString returns an empty string.
 */
package unnamed;

import org.xbill.DNS.Name;
import org.xbill.DNS.Record;

/**
 * Record without any data.
 */

public final class EmptyRecord extends Record {

	@Override
	public final void rrFromWire(DNSInput in) {}

	@Override
	public final void rrToWire(DNSOutput writer, Compression compression, boolean canonical) {}

	@Override
	public final String rrToString() {
		return "";
	}

	@Override
	public final void rdataFromString(Tokenizer tok, Name origin) {}
}
