/*
 * Exposes the inherited name field a as the record's additional name.
 */
package unnamed;

import org.xbill.DNS.Name;

public final class AdditionalNameRecord extends d13 {
    @Override // org.xbill.DNS.Record
    public final Name getAdditionalName() {
        return this.a;
    }
}
