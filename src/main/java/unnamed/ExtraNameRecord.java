/*
 * A record that reports its inherited target name as its additional name.
 */
package unnamed;

import org.xbill.DNS.Name;

public final class ExtraNameRecord extends SingleNameRecord {
   @Override
   public final Name getAdditionalName() {
      return this.target;
   }
}
