/*
 * Performs one small action on a shared MutableState, chosen by the opcode fixed at construction.
 * Most opcodes overwrite the state with a constant (0, 1, 2, true, false, null or Unit), a few
 * read it, and one calls the Function0 it holds. Every opcode that writes or calls returns Unit.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of a fixed set of small actions against a single state cell, chosen by the opcode given
 * at construction. Opcodes 4-7 (foundation internals) stand in ByteOpAction.library.java.
 */
public final class ByteOpAction implements Function0 {
   public final byte opcode;
   public final MutableState state;

   public ByteOpAction(MutableState state, byte opcode) {
      this.opcode = opcode;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      switch (this.opcode) {
         // Opcodes 0, 1 and 8 return the state as LayoutCoordinates and throw
         // IllegalStateException while it is null, so they can only run once coordinates have been
         // stored. A value of another type fails the cast.
         case 0:
         case 1:
         case 8: {
            LayoutCoordinates value = (LayoutCoordinates)this.state.getValue();
            if (value == null) {
               throw new IllegalStateException("Required value was null.");
            }
            return value;
         }
         case 2:
            // Returns the Boolean as it is, so a null state yields null rather than false.
            return (Boolean)this.state.getValue();
         case 3:
            this.state.setValue(unit);
            return unit;
         case 9:
            // Opcodes 9, 13, 15 and 16 all store the same boxed 0 and behave identically.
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
            ((Function0)this.state.getValue()).invoke();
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
         // Any opcode without its own case stores false.
         default:
            this.state.setValue(false);
            return unit;
      }
   }
}
