/*
 * Maps one string to a dnsjava Name made absolute against the root. A string that fails to parse
 * is logged with the parser's source name and the index, and yields null so the caller can skip
 * it.
 */
package unnamed;

import java.util.function.Function;

import org.xbill.DNS.Name;

public final class DnsNameParser implements Function {
    public final NameListParser parser;
    public final int index;

    public DnsNameParser(NameListParser parser, int index) {
        this.parser = parser;
        this.index = index;
    }

    @Override
    public final Object apply(Object input) {
        String name = (String) input;
        try {
            if (false) {
                throw (NameParseException) null;
            }
            return Name.fromString(name, Name.root);
        } catch (NameParseException exception) {
            NameListParser.LOG.warn("Could not decode name {}, {}#L{}, skipping", name, parser.sourceName, index);
            return null;
        }
    }
}
