/*
 * Tests objects by kind: 0 accepts socket addresses that hold an IPv4 address, 1 accepts non-null
 * names, and any other kind accepts records whose type code is 6.
 */
package unnamed;

import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.util.Objects;
import java.util.function.Predicate;

import org.xbill.DNS.Name;

public final class SwitchPredicate implements Predicate {
    public final byte kind;

    public SwitchPredicate(byte b) {
        this.kind = b;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return ((InetSocketAddress) obj).getAddress() instanceof Inet4Address;
            case 1:
                return Objects.nonNull((Name) obj);
            default:
                return ((DnsRecord) obj).getType() == 6;
        }
    }
}
