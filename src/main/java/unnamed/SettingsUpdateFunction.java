/*
 * Holds a fixed set of text rendering arguments. When invoked with a composer and a changed value,
 * it forwards them all to TextComponent.render. The constructor narrows some integers and turns
 * active into a boolean. invoke turns active back into 1 or 0 and derives two flag words through
 * RecomposeFlags.updateChangedFlags.
 */
package unnamed;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextDecoration;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingsUpdateFunction implements Function2 {
   public final boolean active;
   public final int count;
   public final FontFamily deflateConfig;
   public final boolean enabled;
   public final int extra;
   public final FontStyle flush;
   public final long intervalMs;
   public final byte kind;
   public final int level;
   public final long limit;
   public final Function1 metadata;
   public final String name;
   public final TextAlignment output;
   public final TextDecoration pattern;
   public final Modifier recompositionHandler;
   public final short reserved;
   public final FontWeight sink;
   public final long timeoutMs;
   public final long windowMs;

   /**
    * Arguments keep the order of the render call in invoke, except that invoke inserts the scope
    * and replaces level and reserved with flag words.
    */
   public SettingsUpdateFunction(String name, Modifier recompositionHandler, long timeoutMs, long windowMs, FontStyle flush, FontWeight sink, FontFamily deflateConfig, long limit, TextDecoration pattern, TextAlignment output, long intervalMs, int kind, boolean enabled, int count, int active, Function1 metadata, int level, int reserved, int extra) {
      this.name = name;
      this.recompositionHandler = recompositionHandler;
      this.timeoutMs = timeoutMs;
      this.windowMs = windowMs;
      this.flush = flush;
      this.sink = sink;
      this.deflateConfig = deflateConfig;
      this.limit = limit;
      this.pattern = pattern;
      this.output = output;
      this.intervalMs = intervalMs;
      // Only the low 8 bits survive, so a kind of 300 is stored as 44.
      this.kind = (byte)kind;
      this.enabled = enabled;
      this.count = count;
      boolean isActive;
      // Any nonzero active counts as true, so 5 and 1 both come back as 1 in invoke.
      if(active != 0) {
         isActive = true;
      } else {
         isActive = false;
      }

      this.active = isActive;
      this.metadata = metadata;
      this.extra = extra;
      this.level = level;
      // Narrowed to 16 bits, so 70000 becomes 4464.
      this.reserved = (short)reserved;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      // The composer must be a ComposeScope and changed a non-null Integer, or the cast or check
      // throws; the integer's value is not used.
      ComposeScope scope = (ComposeScope)composer;
      ((Integer)changed).getClass();
      // The lowest bit is forced on before the flag update, so a level of 4 is passed as 5.
      int levelFlags = RecomposeFlags.updateChangedFlags(this.level | 1);
      int reservedFlags = RecomposeFlags.updateChangedFlags(this.reserved);
      TextComponent.render(this.name, this.recompositionHandler, this.timeoutMs, this.windowMs, this.flush, this.sink, this.deflateConfig, this.limit, this.pattern, this.output, this.intervalMs, this.kind, this.enabled, this.count, this.active ? 1 : 0, this.metadata, scope, levelFlags, reservedFlags, this.extra);
      return Unit.INSTANCE;
   }
}
