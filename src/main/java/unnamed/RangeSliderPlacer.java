/*
 * Draws a slider track into the pe0 scope: an inactive segment after the active fraction, an
 * active segment before it, an optional stop indicator and tick marks. Geometry is computed along
 * the track axis, vertical or horizontal according to state.l, and mirrored for right-to-left
 * horizontal layouts. Each offset and size is two float bit patterns packed into one long, with
 * the first value in the high 32 bits. A gap around the thumb separates the two segments, and
 * ticks inside that gap are skipped. Segments are drawn through g23.e, and the indicator and ticks
 * through the stored callbacks.
 */
package unnamed;

public final class RangeSliderPlacer implements vr0 {
   public final u23   state;
   public final long  inactiveTrackColor;
   public final long  activeTrackColor;
   public final long  inactiveTickColor;
   public final long  activeTickColor;
   public final float thumbTrackGap;
   public final float trackInsideCornerSize;
   public final zr0   drawStopIndicator;
   public final as0   drawTick;

   public RangeSliderPlacer(u23 state, long inactiveTrackColor, long activeTrackColor, long inactiveTickColor, long activeTickColor, float thumbTrackGap, float trackInsideCornerSize, zr0 drawStopIndicator, as0 drawTick) {
      this.state = state;
      this.inactiveTrackColor = inactiveTrackColor;
      this.activeTrackColor = activeTrackColor;
      this.inactiveTickColor = inactiveTickColor;
      this.activeTickColor = activeTickColor;
      this.thumbTrackGap = thumbTrackGap;
      this.trackInsideCornerSize = trackInsideCornerSize;
      this.drawStopIndicator = drawStopIndicator;
      this.drawTick = drawTick;
   }

   @Override
   public final Object invoke(Object o) {
      pe0 scope = (pe0)o;
      // When this is true, cornerSize is half the track's cross size: the width from scope.d() for
      // vertical tracks and the height for horizontal ones; for example, a 16 px high horizontal
      // track gives 8.
      boolean cornerUnspecified = pc0.b(Float.NaN, Float.NaN);
      i62 vertical = i62.Vertical;
      u23 state = this.state;
      // without an explicit corner size the track ends are fully rounded
      float cornerSize = cornerUnspecified
            ? (state.l == vertical ? Float.intBitsToFloat((int)(scope.d() >> 32))
            : Float.intBitsToFloat((int)(scope.d() & 0xffffffffL))) / 2.0F : scope.A(Float.NaN);
      g23 painter = g23.a;
      float[] tickFractions = state.f;
      float activeFraction = state.b();
      float baseWidth = scope.u0(0);
      float baseHeight = scope.u0(0);
      // The thumb sizes from state.j and state.k feed only the half-thumb part of the gap.
      float thumbWidth = scope.u0(state.j.g());
      float thumbHeight = scope.u0(state.k.g());
      float cornerDp = scope.x0(cornerSize);
      i62 orientation = state.l;
      boolean isVertical = orientation == vertical;
      boolean isRtl = scope.getLayoutDirection() == bc1.Rtl;
      // Only horizontal right-to-left tracks are mirrored; vertical tracks ignore the layout
      // direction.
      boolean reversed = isRtl && !isVertical;
      float cornerPx = scope.A(cornerDp);
      // The length along the axis is the low half (height) of scope.d() for vertical tracks and
      // the high half (width) otherwise.
      float trackLength = Float.intBitsToFloat((int)(isVertical ? scope.d() & 0xffffffffL : scope.d() >> 32));
      if (!z61.g(0.0F, tickFractions.length == 0 ? null : Float.valueOf(tickFractions[0])) && !z61.g(0.0F, ug.w0(tickFractions))) {
      }
      // True when the active fraction equals the first tick or ug.w0 of the tick array.
      boolean activeOnEndTick = z61.g(activeFraction, tickFractions.length != 0 ? Float.valueOf(tickFractions[0]) : null) || z61.g(activeFraction, ug.w0(tickFractions));
      // With no ticks, or on an end tick, the full length is scaled; otherwise both ends are inset
      // by cornerPx. For example, with length 200 and corner 8, fraction 0.25 gives 50 in the
      // first case and (200 - 16) * 0.25 + 8 = 54 in the second.
      float activeEnd = tickFractions.length == 0 || activeOnEndTick ? (trackLength - 0.0F) * activeFraction + 0.0F
            : (trackLength - 0.0F - cornerPx * 2.0F) * activeFraction + 0.0F + cornerPx;
      float insideCornerPx = scope.A(trackInsideCornerSize);
      float gap = this.thumbTrackGap;
      float gapOffset;
      // A positive gap reserves the converted gap plus half the thumb on each side of activeEnd;
      // for example, 4 px with a 20 px thumb gives 14.
      if (pc0.a(gap, 0.0F) > 0) {
         float halfThumb;
         float gapPx;
         if (isVertical) {
            scope.A(baseHeight);
            scope.A(gap);
            halfThumb = scope.A(thumbHeight) / 2.0F;
            gapPx = scope.A(gap);
         } else {
            scope.A(baseWidth);
            scope.A(gap);
            halfThumb = scope.A(thumbWidth) / 2.0F;
            gapPx = scope.A(gap);
         }
         gapOffset = gapPx + halfThumb;
      } else {
         gapOffset = 0.0F;
      }

      long center = scope.X();
      Float.intBitsToFloat((int)(isVertical ? center & 0xffffffffL : center >> 32));
      zr0 drawStopIndicator = this.drawStopIndicator;
      // The inactive segment is drawn only when more than one corner length remains past the gap;
      // for example, with length 200, corner 8 and gap 14, an activeEnd of 180 fails because 180 <
      // 178 is false.
      if (activeEnd < trackLength - gapOffset - cornerPx) {
         // The end next to the thumb uses insideCornerPx and the outer end uses cornerPx; they
         // swap when reversed so the rounding follows the mirrored direction.
         float startCorner = reversed ? cornerPx : insideCornerPx;
         float endCorner = reversed ? insideCornerPx : cornerPx;
         float inactiveStart = activeEnd + gapOffset;
         float inactiveLength = trackLength - inactiveStart;
         long offsetX;
         int offsetY;
         if (isVertical) {
            offsetX = Float.floatToRawIntBits(0.0F);
            offsetY = Float.floatToRawIntBits(inactiveStart);
         } else if (isRtl) {
            offsetX = Float.floatToRawIntBits(0.0F);
            offsetY = Float.floatToRawIntBits(0.0F);
         } else {
            offsetX = Float.floatToRawIntBits(inactiveStart);
            offsetY = Float.floatToRawIntBits(0.0F);
         }

         // two floats packed into one long: x in the high half, y in the low half
         long offset = offsetX << 32 | offsetY & 0xffffffffL;
         long sizeWidth;
         long sizeHeight;
         if (isVertical) {
            sizeWidth = Float.floatToRawIntBits(Float.intBitsToFloat((int)(scope.d() >> 32)));
            sizeHeight = Float.floatToRawIntBits(inactiveLength);
         } else {
            int heightBits;
            if (isRtl) {
               float width = Float.intBitsToFloat((int)(scope.d() >> 32)) - inactiveStart;
               float height = Float.intBitsToFloat((int)(scope.d() & 0xffffffffL));
               sizeWidth = Float.floatToRawIntBits(width);
               heightBits = Float.floatToRawIntBits(height);
            } else {
               float height = Float.intBitsToFloat((int)(scope.d() & 0xffffffffL));
               sizeWidth = Float.floatToRawIntBits(inactiveLength);
               heightBits = Float.floatToRawIntBits(height);
            }
            sizeHeight = heightBits;
         }

         // Same packing as the offset: width in the high half, height in the low half.
         long size = sizeHeight & 0xffffffffL | sizeWidth << 32;
         g23.e(scope, orientation, offset, size, this.inactiveTrackColor, startCorner, endCorner);
         long stopX;
         int stopYBits;
         long stopOffset;
         // The stop indicator sits one corner in from the far end, centred on the cross axis; for
         // example, with length 200 and corner 8 that is 192 left-to-right and 8 right-to-left.
         if (isVertical) {
            stopX = Float.floatToRawIntBits(Float.intBitsToFloat((int)(scope.X() >> 32)));
            stopYBits = Float.floatToRawIntBits(trackLength - cornerPx);
            stopOffset = stopYBits & 0xffffffffL | stopX << 32;
         } else if (isRtl) {
            float centerY = Float.intBitsToFloat((int)(scope.X() & 0xffffffffL));
            stopOffset = (long)Float.floatToRawIntBits(cornerPx) << 32 | Float.floatToRawIntBits(centerY) & 0xffffffffL;
         } else {
            float centerY = Float.intBitsToFloat((int)(scope.X() & 0xffffffffL));
            stopX = Float.floatToRawIntBits(trackLength - cornerPx);
            stopYBits = Float.floatToRawIntBits(centerY);
            stopOffset = stopYBits & 0xffffffffL | stopX << 32;
         }

         // The indicator is computed only inside the inactive branch, so it is not drawn when the
         // inactive segment is skipped.
         if (drawStopIndicator != null) {
            drawStopIndicator.invoke(scope, new v22(stopOffset));
         }
      }

      // The active part stops gapOffset before activeEnd, which leaves the near half of the gap
      // empty.
      float activeLength = activeEnd - gapOffset;
      float activeStartCorner;
      if (!reversed) {
         activeStartCorner = cornerPx;
      } else {
         activeStartCorner = insideCornerPx;
      }

      float activeEndCorner = reversed ? cornerPx : insideCornerPx;
      float activeSize;
      if (reversed) {
         activeSize = activeLength;
      } else {
         activeSize = activeLength - 0.0F;
      }

      // The active segment is drawn only when it is longer than its start corner; for example, 6
      // px with an 8 px corner is skipped.
      if (activeSize > activeStartCorner) {
         long offsetX;
         int offsetY;
         if (isVertical) {
            offsetX = Float.floatToRawIntBits(0.0F);
            offsetY = Float.floatToRawIntBits(0.0F);
         } else if (isRtl) {
            offsetX = Float.floatToRawIntBits(Float.intBitsToFloat((int)(scope.d() >> 32)) - activeLength);
            offsetY = Float.floatToRawIntBits(0.0F);
         } else {
            offsetX = Float.floatToRawIntBits(0.0F);
            offsetY = Float.floatToRawIntBits(0.0F);
         }

         long offset = offsetX << 32 | offsetY & 0xffffffffL;
         long size;
         // A vertical active segment starts at y 0 and spans the full width.
         if (isVertical) {
            long widthBits = Float.floatToRawIntBits(Float.intBitsToFloat((int)(scope.d() >> 32)));
            size = Float.floatToRawIntBits(activeSize) & 0xffffffffL | widthBits << 32;
         } else {
            long widthBits;
            int heightBits;
            if (isRtl) {
               float height = Float.intBitsToFloat((int)(scope.d() & 0xffffffffL));
               widthBits = Float.floatToRawIntBits(activeLength);
               heightBits = Float.floatToRawIntBits(height);
            } else {
               float height = Float.intBitsToFloat((int)(scope.d() & 0xffffffffL));
               widthBits = Float.floatToRawIntBits(activeSize);
               heightBits = Float.floatToRawIntBits(height);
            }
            size = widthBits << 32 | heightBits & 0xffffffffL;
         }

         g23.e(scope, orientation, offset, size, this.activeTrackColor, activeStartCorner, activeEndCorner);
      }

      // Tick positions are bounded by cornerPx insets at both ends, the same insets activeEnd uses
      // when ticks exist.
      float tickStart = 0.0F + cornerPx;
      float tickEnd = trackLength - cornerPx;
      float gapStart = activeEnd - gapOffset;
      float gapEnd = activeEnd + gapOffset;
      int index = 0;

      for (float fraction : tickFractions) {
         int next = index + 1;
         // the last tick is left to the stop indicator when one is drawn
         if (drawStopIndicator == null || index != tickFractions.length - 1) {
            float position = xl.H(tickStart, tickEnd, fraction);
            // Ticks inside [activeEnd - gapOffset, activeEnd + gapOffset] are not drawn.
            if (!(position >= gapStart) || !(position <= gapEnd)) {
               long x;
               long y;
               if (isVertical) {
                  x = Float.floatToRawIntBits(Float.intBitsToFloat((int)(scope.X() >> 32)));
                  y = Float.floatToRawIntBits(position);
               } else {
                  int yBits;
                  if (isRtl) {
                     // In right-to-left layouts the tick is mirrored across the full width.
                     float mirrored = Float.intBitsToFloat((int)(scope.d() >> 32)) - position;
                     float centerY = Float.intBitsToFloat((int)(scope.X() & 0xffffffffL));
                     x = Float.floatToRawIntBits(mirrored);
                     yBits = Float.floatToRawIntBits(centerY);
                  } else {
                     float centerY = Float.intBitsToFloat((int)(scope.X() & 0xffffffffL));
                     x = Float.floatToRawIntBits(position);
                     yBits = Float.floatToRawIntBits(centerY);
                  }
                  y = yBits;
               }

               v22 tickOffset = new v22(y & 0xffffffffL | x << 32);
               // The colour is chosen from the unmirrored position: inside [0, activeLength] is
               // active, otherwise inactive; for example, with an activeLength of 86, a tick at 50
               // is active.
               long color = position >= 0.0F && position <= activeLength ? this.activeTickColor : this.inactiveTickColor;
               iv tickColor = new iv(color);
               this.drawTick.invoke(scope, tickOffset, tickColor);
            }
         }

         index = next;
      }

      return bm3.a;
   }
}
