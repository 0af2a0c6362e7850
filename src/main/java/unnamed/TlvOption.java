/*
 * Holds an option value in one of two forms chosen by the constructor: variant 0 is a list of
 * integer codes and variant 1 is raw bytes. decode, describe and encode each branch on variant.
 * The list form reads one unsigned byte per code, prints through a formatter picked by option
 * code, and writes each element through ListWriter. The byte form reads the remaining buffer,
 * prints it in angle brackets and writes it back unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.stream.Collectors;

/**
* Option holding either a list of codes (option codes 5, 6 and 7) or raw bytes.
*/
public class TlvOption extends OptionBase {

   public final byte variant;
   /**
    * An ArrayList of Integer in variant 0 and a byte array in variant 1; in variant 1 it stays
    * null until decode sets it.
    */
   public Object value;

   public TlvOption(int optionCode, int[] codes) {
       super(optionCode);
       this.variant = 0;
       // Any code other than 5, 6 or 7 is rejected before the list is built.
       if (optionCode != 5 && optionCode != 6 && optionCode != 7) {
           Checks.failArgument("Invalid option code, must be one of DAU, DHU, N3U");
           throw null;
       }

       this.value = new ArrayList<Integer>();
       for (int code : codes) {
           ((ArrayList<Integer>) this.value).add(code);
       }
   }

   @Override
   public final void decode(WireInputReader reader) {
       switch (this.variant) {
           case 0:
               ArrayList<Integer> list = (ArrayList<Integer>) value;
               // Decoding replaces the list rather than appending: every remaining byte becomes
               // one entry, so a 3-byte body gives 3 codes.
               list.clear();
               while (reader.buffer.remaining() > 0) {
                   list.add(reader.readUint8());
               }
               break;
           default:
               this.value = reader.readRemaining();
               break;
       }
   }

   @Override
   public final String describe() {
       switch (this.variant) {
           case 0:
               ValueFormatter mapToString;
               // The formatter is picked by option code, and the mapped elements are joined with
               // ", " inside brackets, so an empty list prints "[]".
               switch (code) {
                   case 5: // DAU
                       mapToString = new ValueFormatter((byte)0);
                       break;
                   case 6:
                       mapToString = new ValueFormatter((byte)1);
                       break;
                   case 7:
                       mapToString = new ValueFormatter((byte)2);
                       break;
                   default:
                       Checks.failState("Unknown option code");
                       return null;
               }

               ArrayList<Integer> list = (ArrayList<Integer>) value;
               String elements = (String) list.stream()
                       .map(mapToString)
                       .collect(Collectors.joining(", "));
               return StringHashBuilder.concat(new StringBuilder("["), elements, "]");
           default:
               return "<" + ByteStrings.format((byte[]) this.value) + ">";
       }
   }

   @Override
   public final void encode(WireOutputWriter buffer) {
       switch (this.variant) {
           case 0:
               ((ArrayList<Integer>) value).forEach(new ListWriter(buffer, (byte) 0));
               break;
           default:
               buffer.writeBytes((byte[]) this.value);
               break;
       }
   }

   /**
    * The raw-bytes form accepts any option code.
    */
   public TlvOption(int optionCode) {
       super(optionCode);
       this.variant = 1;
   }
}
