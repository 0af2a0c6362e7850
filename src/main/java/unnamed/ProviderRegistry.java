/*
 * Builds a static list once, at class load, from a fixed one-element array holding a v7, passing
 * it through hv and z00 into ey2.Z.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry {
   public static final List handlers;

   static {
      Iterator iterator;
      try {
         iterator = Arrays.asList(new b40[]{new v7()}).iterator();
      } catch (Throwable e) {
         // Any failure while building the iterator becomes a ServiceConfigurationError, which
         // fails class initialisation.
         throw new ServiceConfigurationError(e.getMessage(), e);
      }

      hv sequence = new hv(iterator, (byte)2);
      handlers = ey2.Z(new z00(sequence));
   }
}
