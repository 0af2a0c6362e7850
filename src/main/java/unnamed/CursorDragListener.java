/*
 * Drives dragging of the text cursor handle and keeps the drag state in the shared ViewModelState
 * owner. onStart records the handle centre in layout-local coordinates. Each onDrag adds its delta
 * to a running total and turns start plus total into a text offset; when the caret moves, it fires
 * haptics and pushes a value with a collapsed selection. onStop and onReset clear the dragged
 * handle and the drag position.
 */
package unnamed;

public final class CursorDragListener implements DragObserver {

	public final ViewModelState owner;

   public CursorDragListener(ViewModelState owner) {
      this.owner = owner;
   }

   @Override
   public void onStart(long position, FailureReporter reporter) {
      long center = RectUtil.center(this.owner.getHandleBounds(true));
      TextLayoutHolder holder = this.owner.layoutHolder;
      if (holder != null) {
         LayoutResult layout = holder.layoutResult();
         if (layout != null) {
            ViewModelState state = this.owner;
            state.dragStart = layout.toLocal(center);
            state.setDragPosition(new Offset(state.dragStart));
            // Zeroing the running total here keeps deltas from an earlier drag out of this one.
            state.dragDelta = 0L;
            state.setDraggingHandle(HandleKind.Cursor);
            state.setToolbarShown(false);
         }
      }

   }

   @Override
   public void onStop() {
      this.owner.setDraggingHandle(null);
      this.owner.setDragPosition(null);
   }

   @Override
   public void onReset() {
      this.owner.setDraggingHandle(null);
      this.owner.setDragPosition(null);
   }

   @Override
   public void onDrag(long delta) {
      ViewModelState state = this.owner;
      // The total grows even when no layout is available, so a later event still lands at the full
      // distance from dragStart.
      state.dragDelta = Offset.plus(state.dragDelta, delta);
      TextLayoutHolder holder = state.layoutHolder;
      if (holder != null) {
         LayoutResult layout = holder.layoutResult();
         if (layout != null) {
            delta = Offset.plus(state.dragStart, state.dragDelta);
            state.setDragPosition(new Offset(delta));
            OffsetMapping mapping = state.offsetMapping;
            Offset position = state.getDragPosition();
            position.getClass();
            int offset = mapping.toOriginal(layout.offsetFor(true, position.packed));
            // A collapsed range places the caret without selecting anything; for example, offset 7
            // gives 7..7.
            long selection = TextRanges.of(offset, offset);
            // Skips the update while the caret stays on the same offset, so haptics and value
            // changes fire only when it moves.
            if (!TextRange.same(selection, state.currentValue().selection)) {
               holder = state.layoutHolder;
               if (holder == null || (Boolean)holder.visibleState.getValue() == true) {
                  HapticFeedback haptics = state.haptics;
                  if (haptics != null) {
                     ((ViewHaptics)haptics).perform(9);
                  }
               }

               state.onValueChange.invoke(ViewModelState.createValue(state.currentValue().text, selection));
               state.previousSelection = new TextRange(selection);
            }
         }
      }

   }

   @Override
   public void onPrepare() {
   }

   @Override
   public void onCancel() {
   }
}
