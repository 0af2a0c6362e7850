// The foundation opcodes R8 merged into ByteOpAction, as they stood there (0, 1, 8: a required LayoutCoordinates;
// 4-7: Counter, DerivedValue, ResolvedValue, Projection, unidentified foundation types). The real library holds them, so this
// file stays out of the build; ByteOpAction.java keeps the other opcodes.
package unnamed;

/**
 * Dispatches on opcode and reads the same state holder each time, so every result reflects the
 * holder's current value, not one captured earlier.
 */
public final class ByteOpAction implements BlockingAction {
   public final Object execute() {
      LayoutCoordinates coordinates = null;
      switch (this.opcode) {
         // Opcodes 0, 1 and 8 behave identically: each returns the held LayoutCoordinates
         // unchanged.
         case 0: {
            LayoutCoordinates value = (LayoutCoordinates)this.state.getValue();
            if (value != null) {
               coordinates = value;
            } else {
               // A null coordinate value never returns; it raises an illegal-state failure
               // instead.
               Checks.illegalState("Required value was null.");
               NoReturn.fail();
            }
            return coordinates;
         }
         case 1: {
            LayoutCoordinates value = (LayoutCoordinates)this.state.getValue();
            if (value != null) {
               coordinates = value;
            } else {
               Checks.illegalState("Required value was null.");
               NoReturn.fail();
            }
            return coordinates;
         }
         case 4:
            ((Counter)this.state.getValue()).getClass();
            // Replaces the stored counter with a fresh one after first requiring the old one to be
            // non-null.
            this.state.setValue(new Counter());
            return unit;
         // Each call wraps the stored value in a fresh DerivedValue and nothing is cached between
         // calls; opcode 7 does the same with Projection.
         case 5:
            return new DerivedValue((Function1Like)this.state.getValue());
         case 6:
            // The stored value must itself be a blocking action whose result is a ResolvedValue.
            ResolvedValue resolved = (ResolvedValue)((BlockingAction)this.state.getValue()).execute();
            return resolved;
         case 7:
            return new Projection((Function1Like)this.state.getValue());
         case 8: {
            LayoutCoordinates value = (LayoutCoordinates)this.state.getValue();
            if (value != null) {
               coordinates = value;
            } else {
               Checks.illegalState("Required value was null.");
               NoReturn.fail();
            }
            return coordinates;
         }
      }
   }
}
