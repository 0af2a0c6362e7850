/*
 * Connects a text editor to the platform input method for one View. Show, hide, start and stop
 * requests are queued in commandQueue, and a DispatchRunnable is posted to the executor only while
 * pendingDispatch is null, so calls made before it runs share one dispatch. startInput and
 * stopInput swap the editor state and callbacks before queuing. updateState pushes new values to
 * the open input connections and tells the InputMethodManager about selection changes or restarts
 * input. updateEditorParams and updateCursorRect supply the cursor geometry. The
 * InputMethodManager is reached lazily through imeHandle.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TextInputSession implements TextInputHost
{
   public final View view;
   public final ImeCallbacks imeHandle;
   public final ViewAnimationExecutor executor;
   public boolean editorHasFocus;
   public Function1Like onEditCommand;
   public Function1Like onImeAction;
   public ScopeState state;
   public EditorOptions imeOptions;
   /**
    * Weak references to the connections handed out; the loops below skip entries whose connection
    * was collected, but don't remove them.
    */
   public final ArrayList inputConnections;
   public Rect focusedRect;
   public final ReadableValue inputConnectionProvider;
   public final CursorAnchorController cursorAnchor;
   public final ImeRequestQueue commandQueue;
   /**
    * Non-null while a dispatch is scheduled; sendInputCommand posts a new runnable only when this
    * is null.
    */
   public DispatchRunnable pendingDispatch;

   @Override
   public final void hideKeyboard()
   {
      sendInputCommand(ImeRequestType.HideKeyboard);
   }

   @Override
   public final void restartInput()
   {
      sendInputCommand(ImeRequestType.StartInput);
   }

   @Override
   public final void showKeyboard()
   {
      sendInputCommand(ImeRequestType.ShowKeyboard);
   }

   @Override
   public final void startInput(ScopeState value, EditorOptions options, EditCommandCallback onEditCommand, ActionDispatcher onImeAction)
   {
      // Everything is stored before StartInput is queued, so the new editor state is already in
      // place when the queued request is dispatched.
      this.editorHasFocus = true;
      this.state = value;
      this.imeOptions = options;
      this.onEditCommand = onEditCommand;
      this.onImeAction = onImeAction;
      sendInputCommand(ImeRequestType.StartInput);
   }

   @Override
   public final void stopInput()
   {
      this.editorHasFocus = false;
      // The callbacks are replaced with ConverterFunction variants 12 and 13 rather than null. The
      // focused rect is cleared so that a later cursor update starts fresh.
      this.onEditCommand = new ConverterFunction((byte)12);
      this.onImeAction = new ConverterFunction((byte)13);
      this.focusedRect = null;
      sendInputCommand(ImeRequestType.StopInput);
   }

   @Override
   public final void updateCursorRect(FloatBounds bounds)
   {
      // The bounds are rounded to whole pixels with roundToInt, so a left of 10.6 becomes 11.
      this.focusedRect = new Rect(Stream.roundToInt(bounds.left), Stream.roundToInt(bounds.top), Stream.roundToInt(bounds.right), Stream.roundToInt(bounds.bottom));
      // only scroll the view itself while no input connection is open
      if (this.inputConnections.isEmpty())
      {
         Rect rect = this.focusedRect;
         if (rect != null)
         {
            // A copy is passed so the stored focusedRect is not the object handed to the view.
            Rect copy = new Rect(rect);
            this.view.requestRectangleOnScreen(copy);
         }
      }
   }

   @Override
   public final void updateEditorParams(ScopeState value, OffsetMapper mapping, TextLayoutInfo layout, MatrixValue transform, FloatBounds innerBounds, FloatBounds decorationBounds)
   {
      CursorAnchorController anchor = this.cursorAnchor;
      synchronized (anchor.lock)
      {
         anchor.textFieldValue = value;
         anchor.offsetMapping = mapping;
         anchor.layoutResult = layout;
         anchor.transform = transform;
         anchor.innerBounds = innerBounds;
         anchor.decorationBounds = decorationBounds;
         // The fields are set under the controller's lock, and update runs only when monitoring is
         // on or an update was requested.
         if (anchor.monitorEnabled || anchor.updateRequested)
         {
            anchor.update();
         }
      }
   }

   @Override
   public final void updateState(ScopeState oldValue, ScopeState newValue)
   {
      // selectionChanged is 1 when the selection or the composition differs between the held state
      // and the new value. The comparison uses this.state before it is overwritten just below.
      boolean selectionSame = SearchFlags.equalsPacked(this.state.selection, newValue.selection);
      int index = 0;
      int selectionChanged = selectionSame && ConstantTime.areEqual(this.state.composition, newValue.composition) ? 0 : 1;
      this.state = newValue;
      int size = this.inputConnections.size();
      for (int i = 0; i < size; i++)
      {
         RecordingConnection connection = (RecordingConnection)((WeakReference)this.inputConnections.get(i)).get();
         if (connection != null)
         {
            connection.currentValue = newValue;
         }
      }

      CursorAnchorController anchor = this.cursorAnchor;
      synchronized (anchor.lock)
      {
         // The cursor anchor inputs are reset to null with an identity transform, and they stay
         // that way until updateEditorParams supplies new geometry.
         anchor.textFieldValue = null;
         anchor.offsetMapping = null;
         anchor.layoutResult = null;
         anchor.transform = MatrixDefaults.IDENTITY;
         anchor.innerBounds = null;
         anchor.decorationBounds = null;
      }

      // When old and new values are equal, the manager gets only a selection update, and only if
      // selectionChanged; a missing composition is sent as -1 for both ends. Otherwise input is
      // either restarted or each live active connection is updated.
      boolean unchanged = ConstantTime.areEqual(oldValue, newValue);
      int noComposition = -1;
      if (unchanged)
      {
         if (selectionChanged != 0)
         {
            ImeCallbacks handle = this.imeHandle;
            int selectionStart = SearchFlags.min(newValue.selection);
            int selectionEnd = SearchFlags.max(newValue.selection);
            SearchFlags composition = this.state.composition;
            int compositionStart = composition != null ? SearchFlags.min(composition.packed) : -1;
            SearchFlags currentComposition = this.state.composition;
            int compositionEnd = currentComposition != null ? SearchFlags.max(currentComposition.packed) : noComposition;
            ((InputMethodManager)((ReadableValue)handle.managerLazy).getValue()).updateSelection((View)handle.view, selectionStart, selectionEnd, compositionStart, compositionEnd);
            return;
         }
      }
      else
      {
         // a new text, or a changed composition with the same selection, needs a fresh input connection
         if (oldValue != null && (!ConstantTime.areEqual(oldValue.text.content, newValue.text.content) || SearchFlags.equalsPacked(oldValue.selection, newValue.selection) && !ConstantTime.areEqual(oldValue.composition, newValue.composition)))
         {
            ImeCallbacks handle = this.imeHandle;
            ((InputMethodManager)((ReadableValue)handle.managerLazy).getValue()).restartInput((View)handle.view);
            return;
         }

         int count = this.inputConnections.size();
         for (; index < count; index++)
         {
            RecordingConnection connection = (RecordingConnection)((WeakReference)this.inputConnections.get(index)).get();
            if (connection != null)
            {
               ScopeState current = this.state;
               ImeCallbacks handle = this.imeHandle;
               // Inactive connections are skipped. An active one gets the new value. Extracted
               // text is sent, with that connection's token, only if the connection asked to
               // monitor it. Then the selection and composition are sent, using -1 when there is
               // no composition.
               if (connection.isActive)
               {
                  connection.currentValue = current;
                  if (connection.monitorExtracted)
                  {
                     int token = connection.extractToken;
                     ExtractedText text = CharClassifier.toExtractedText(current);
                     ((InputMethodManager)((ReadableValue)handle.managerLazy).getValue()).updateExtractedText((View)handle.view, token, text);
                  }

                  SearchFlags composition = current.composition;
                  long selection = current.selection;
                  int compositionStart = composition != null ? SearchFlags.min(composition.packed) : -1;
                  SearchFlags currentComposition = current.composition;
                  int compositionEnd = currentComposition != null ? SearchFlags.max(currentComposition.packed) : -1;
                  int selectionStart = SearchFlags.min(selection);
                  int selectionEnd = SearchFlags.max(selection);
                  ((InputMethodManager)((ReadableValue)handle.managerLazy).getValue()).updateSelection((View)handle.view, selectionStart, selectionEnd, compositionStart, compositionEnd);
               }
            }
         }
      }
   }

   public final void sendInputCommand(ImeRequestType request)
   {
      // Every request is queued, but a runnable is created and posted only when none is pending;
      // it is stored after execute is called.
      this.commandQueue.add(request);
      if (this.pendingDispatch == null)
      {
         DispatchRunnable dispatch = new DispatchRunnable(this, (byte)13);
         this.executor.execute(dispatch);
         this.pendingDispatch = dispatch;
      }
   }

   public TextInputSession(View view, RootViewHolder rootOwner, ViewAnimationExecutor executor)
   {
      ImeCallbacks handle = new ImeCallbacks();
      handle.view = view;
      // The InputMethodManager is resolved lazily through DispatchTask variant 21 with
      // LazyMode.NONE, so it is created on first use.
      DispatchTask managerInit = new DispatchTask(handle, (byte)21);
      LazyMode mode = LazyMode.NONE;
      handle.managerLazy = FlowCollectors.lazy(mode, managerInit);
      handle.controllerHolder = new CallbackHolder(view);
      this.view = view;
      this.imeHandle = handle;
      this.executor = executor;
      this.onEditCommand = new ConverterFunction((byte)14);
      this.onImeAction = new ConverterFunction((byte)15);
      // Starts with empty text, a ZERO selection and default options. ConverterFunction variants
      // 14 and 15 serve as callbacks until startInput replaces them.
      this.state = new ScopeState(SearchFlags.ZERO, 4, "");
      this.imeOptions = EditorOptions.DEFAULT;
      this.inputConnections = new ArrayList<>();
      this.inputConnectionProvider = FlowCollectors.lazy(mode, new ProviderLambda(this, (byte)24));
      this.cursorAnchor = new CursorAnchorController(rootOwner, this.imeHandle);
      // The request queue starts with a backing array of 16 slots.
      this.commandQueue = new ImeRequestQueue(new ImeRequestType[16]);
   }
}
