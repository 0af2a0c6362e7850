/*
 * State machine that turns press and release events into tap actions. A first press clears
 * long-press state, reports FLUSH if a pending single tap has waited longer than doubleTapMs, and
 * otherwise marks the press as a second tap when one is pending. Repeated presses report LONG once
 * after longPressMs. A release returns DONE after a long press, DOUBLE for a second tap, or else
 * WAIT, storing the wait start. The caller then calls onWaitOver to turn a still-pending wait into
 * SINGLE. Companion matches device manufacturer and model strings.
 */
package unnamed;

import java.util.Locale;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class TapGestureDetector {
   /**
    * DOUBLE_TAP_MS and LONG_PRESS_MS hold the same values the defaulting constructor substitutes.
    */
   public static final long DOUBLE_TAP_MS = 300L;
   public static final long LONG_PRESS_MS = 1000L;
   public static final long WAIT_SLACK_MS = 100L;
   public static final TapGestureDetector.Companion Companion = new TapGestureDetector.Companion(null);
   public static final int $stable;
   private boolean longFired;
   private boolean second;
   private final long longPressMs;
   private final long doubleTapMs;
   /**
    * -1 means no single tap is pending; getWaiting tests >= 0, so a start time of 0 still counts
    * as waiting.
    */
   private long waitingSince;

   static {
      $stable = 8;
   }

   /**
    * Bit 1 of defaults replaces longPressMs with 1000 and bit 2 replaces doubleTapMs with 300; the
    * no-argument constructor passes 3 to take both.
    */
   public TapGestureDetector(long longPressMs, long doubleTapMs, int defaults, DefaultConstructorMarker marker) {
      this((defaults & 1) != 0 ? 1000L : longPressMs, (defaults & 2) != 0 ? 300L : doubleTapMs);
   }

   public final boolean getWaiting() {
      return this.waitingSince >= 0L;
   }

   public final TapGestureDetector.Action onDown(int repeatCount, long downTime, long eventTime) {
      if (repeatCount == 0) {
         this.longFired = false;
         boolean flush;
         // A pending wait older than doubleTapMs is flushed rather than paired; for example,
         // waiting since 1000 with a 300 limit, a press at 1350 gives FLUSH, while one at 1200
         // becomes a second tap.
         if (this.getWaiting() && eventTime - this.waitingSince > this.doubleTapMs) {
            flush = true;
         } else {
            flush = false;
         }

         this.second = !this.getWaiting() || flush ? false : true;
         // Every first press clears the wait, so onWaitOver returns null until the next WAIT.
         this.waitingSince = -1L;
         if (flush) {
            return TapGestureDetector.Action.FLUSH;
         }

         return TapGestureDetector.Action.HOLD;
      }

      // This fires once per press, because longFired blocks repeats; clearing second makes a held
      // second tap end as LONG then DONE rather than DOUBLE. For example, with the default 1000,
      // pressing at 0 fires at 1000.
      if (!this.longFired && eventTime - downTime >= this.longPressMs) {
         this.longFired = true;
         this.second = false;
         return TapGestureDetector.Action.LONG;
      }

      return TapGestureDetector.Action.HOLD;
   }

   /**
    * The caller's time becomes the start against which the next first press checks doubleTapMs.
    */
   public final TapGestureDetector.Action onUp(long waitingSince) {
      if (this.longFired) {
         this.longFired = false;
         return TapGestureDetector.Action.DONE;
      }

      if (this.second) {
         this.second = false;
         return TapGestureDetector.Action.DOUBLE;
      }

      this.waitingSince = waitingSince;
      return TapGestureDetector.Action.WAIT;
   }

   /**
    * Returns null when nothing is pending, for example after a flush or a second tap.
    */
   public final TapGestureDetector.Action onWaitOver() {
      if (!this.getWaiting()) {
         return null;
      }

      this.waitingSince = -1L;
      return TapGestureDetector.Action.SINGLE;
   }

   public final void reset() {
      this.longFired = false;
      this.second = false;
      this.waitingSince = -1L;
   }

   public TapGestureDetector(long longPressMs, long doubleTapMs) {
      this.longPressMs = longPressMs;
      this.doubleTapMs = doubleTapMs;
      this.waitingSince = -1L;
   }

   public TapGestureDetector() {
      this(0L, 0L, 3, null);
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * True when DeviceModels.isPnc380 accepts the model or when isHyteraP50 matches.
       */
      public final boolean appliesTo(String manufacturer, String model) {
         return DeviceModels.INSTANCE.isPnc380(model) || this.isHyteraP50(manufacturer, model);
      }

      /**
       * Matching ignores case through Locale.ROOT upper-casing, and null strings count as empty.
       * It needs HYT as a prefix of the model or the manufacturer, plus P50 anywhere in the model;
       * for example, manufacturer "hyt x" with model "p50" matches, while model "HYT-P5" does not.
       */
      public final boolean isHyteraP50(String manufacturer, String model) {
         String upperManufacturer = null;
         String upperModel;
         if (model != null) {
            upperModel = model.toUpperCase(Locale.ROOT);
         } else {
            upperModel = null;
         }

         String empty = "";
         if (upperModel == null) {
            upperModel = "";
         }

         if (!StringsKt.startsWith(upperModel, "HYT", false)) {
            if (manufacturer != null) {
               upperManufacturer = manufacturer.toUpperCase(Locale.ROOT);
            }

            if (!StringsKt.startsWith(upperManufacturer != null ? upperManufacturer : empty, "HYT", false)) {
               return false;
            }
         }

         if (StringsKt.contains(upperModel, "P50", false)) {
            return true;
         }

         return false;
      }

      private Companion() {
      }
   }

   public enum Action {
      HOLD,
      WAIT,
      LONG,
      DOUBLE,
      SINGLE,
      DONE,
      FLUSH;

      private static final EnumEntries<Action> $ENTRIES = EnumEntriesKt.enumEntries(values());

      public static EnumEntries<Action> getEntries() {
         return $ENTRIES;
      }
   }
}
