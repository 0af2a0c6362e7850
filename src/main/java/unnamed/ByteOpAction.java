package unnamed;

/**
 * Runs one of a fixed set of small actions against a single state cell, chosen by the opcode given
 * at construction.
 */
public final class ByteOpAction implements BlockingAction {
   public final byte opcode;
   public final MutableValueState state;

   public ByteOpAction(MutableValueState state, byte opcode) {
      this.opcode = opcode;
      this.state = state;
   }

   @Override
   public final Object execute() {
      LayoutCoordinates coordinates = null;
      Unit unit = Unit.INSTANCE;
      // Opcodes 0, 1 and 8 read the same way; every opcode from 28 upward, and any negative one,
      // falls to the default and stores false.
      switch (this.opcode) {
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
         case 2:
            return (Boolean)this.state.getValue();
         case 3:
            this.state.setValue(unit);
            return unit;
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
         case 9:
            this.state.setValue(0);
            return unit;
         case 10:
            this.state.setValue(true);
            return unit;
         case 11:
            this.state.setValue(1);
            return unit;
         case 12:
            this.state.setValue(false);
            return unit;
         case 13:
            this.state.setValue(0);
            return unit;
         case 14:
            ((BlockingAction)this.state.getValue()).execute();
            return unit;
         case 15:
            this.state.setValue(0);
            return unit;
         case 16:
            this.state.setValue(0);
            return unit;
         case 17:
            this.state.setValue(2);
            return unit;
         case 18:
            this.state.setValue(false);
            return unit;
         case 19:
            this.state.setValue(true);
            return unit;
         case 20:
            this.state.setValue(false);
            return unit;
         case 21:
            this.state.setValue(false);
            return unit;
         case 22:
            this.state.setValue(false);
            return unit;
         case 23:
            this.state.setValue(false);
            return unit;
         case 24:
            this.state.setValue(true);
            return unit;
         case 25:
            // Clears the cell; later readers of opcodes 0, 1 or 8 would then fail.
            this.state.setValue((Object)null);
            return unit;
         case 26:
            this.state.setValue(true);
            return unit;
         case 27:
            this.state.setValue(false);
            return unit;
         case 28:
            this.state.setValue(false);
            return unit;
         default:
            this.state.setValue(false);
            return unit;
      }
   }
}
