// The foundation opcodes R8 merged into ByteOpAction, as they stood there (4-7: Counter, DerivedValue, ResolvedValue,
// Projection, unidentified foundation types). The real library holds them, so this file stays out of the build;
// ByteOpAction.java keeps the other opcodes (0, 1 and 8 read a required LayoutCoordinates there).
package unnamed;

public final class ByteOpAction implements BlockingAction {
   public final Object execute() {
      switch (this.opcode) {
         case 4:
            ((Counter)this.state.getValue()).getClass();
            // Replaces the stored counter with a fresh one after first requiring the old one to be
            // non-null.
            this.state.setValue(new Counter());
            return unit;
         case 5:
            return new DerivedValue((Function1Like)this.state.getValue());
         case 6:
            // The stored value must itself be a blocking action whose result is a ResolvedValue.
            ResolvedValue resolved = (ResolvedValue)((BlockingAction)this.state.getValue()).execute();
            return resolved;
         case 7:
            return new Projection((Function1Like)this.state.getValue());
      }
   }
}
