/*
 * A process-wide record of the current touch gesture. onTouch notes when the gesture went down and
 * whether any of its events came through an obscured window, and check judges that gesture against
 * a given time. Both methods synchronize on the single instance, because the state is static.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public final class TouchObscureGuard {
   public static final TouchObscureGuard INSTANCE = new TouchObscureGuard();
   public static final int ACTION_DOWN = 0;
   public static final int FLAG_WINDOW_IS_OBSCURED = 1;
   public static final int $stable = 0;
   private static long gestureDownAt = Long.MIN_VALUE;
   private static boolean gestureObscured;

   private TouchObscureGuard() {
   }

   public final synchronized void onTouch(int action, long eventTimeMillis, int flags) {
      // A new down starts a fresh gesture and clears the obscured mark left by the previous one.
      if (action == ACTION_DOWN) {
         gestureDownAt = eventTimeMillis;
         gestureObscured = false;
      }

      if ((flags & FLAG_WINDOW_IS_OBSCURED) != 0) {
         gestureObscured = true;
      }
   }

   public final synchronized TouchObscureGuard.GestureResult check(long actionTimeMillis) {
      GestureResult result;
      if (gestureObscured) {
         result = TouchObscureGuard.GestureResult.OBSCURED;
      } else {
         // With a down at 1000, check(900) gives OK but check(1000) gives EARLY_PRESS. Before any
         // down, the sentinel always gives EARLY_PRESS, and an obscured gesture always gives
         // OBSCURED.
         long downAt = gestureDownAt;
         // only a gesture that went down after the given time counts
         if (downAt == Long.MIN_VALUE || !(downAt > actionTimeMillis)) {
            result = TouchObscureGuard.GestureResult.EARLY_PRESS;
         } else {
            result = TouchObscureGuard.GestureResult.OK;
         }
      }

      return result;
   }

   public enum GestureResult {
      OK,
      EARLY_PRESS,
      OBSCURED;

      private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

      public static EnumEntries getEntries() {
         return TouchObscureGuard.GestureResult.$ENTRIES;
      }
   }
}
