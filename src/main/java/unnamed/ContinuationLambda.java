/*
 * Packs thirty small one-argument callbacks into one class. The byte variant picks a branch in
 * invoke. The fields first and second carry the values captured when the callback was built, and
 * input is the argument of the call. The branches cover pairing-store calls, gesture and scroll
 * forwarding, drawing, permission and setting changes, shutdown bookkeeping, animation
 * registration, and database inserts, updates and a two-pass query over work records. Most
 * branches return R.INSTANCE; the rest return a computed value or a new callback object, and
 * variant 15 builds a variant 16 instance. Any Throwable from a branch is rethrown unchanged.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.pocshare.PairingView;
import com.telririx.svxconnect.pocshare.PocCoordinator;
import com.telririx.svxconnect.pocshare.PocPairing;
import com.telririx.svxconnect.pocshare.PocStoreFile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CancellationException;

public final class ContinuationLambda implements Function1Like
{
   /**
    * Selects the branch of invoke, and any value outside 0 to 28 falls through to the default
    * insert branch. No constructor checks that first and second match the casts the chosen branch
    * makes, so a mismatch shows up as ClassCastException only when invoke runs.
    */
   public final byte variant;
   /**
    * Captured values whose meaning depends on variant; second is a String for variants 0, 1, 26,
    * 27 and 28.
    */
   public final Object first;
   public final Object second;

   @Override
   public final Object invoke(Object input)
   {
      try
      {
         switch (this.variant)
         {
            case 0:
            {
               // The input is the pairing store file; the captured view and String are passed
               // along, and the result of pollOpen3 is returned as is.
               return PocCoordinator.pollOpen3((PairingView)first, (String)second
                  , (PocStoreFile)input);
            }
            case 1:
            {
               // The captured String in second is passed before the StringRef in first; the
               // String-first constructor fills these two slots.
               return PocCoordinator.applySettingsSync((String)second
                  , (StringRef)first, (PocStoreFile)input);
            }
            case 2:
            {
               // The pairing and coordinator are captured, the store file arrives as input, and
               // the result of addPendingUnpair is returned.
               return PocCoordinator.UnpairJob.addPendingUnpair((PocPairing)first
                  , (PocCoordinator)second, (PocStoreFile)input);
            }
            case 3:
            {
               MotionEventFilterState filterState = (MotionEventFilterState)first;
               MotionEventHandlerHolder handlerHolder = (MotionEventHandlerHolder)second;
               MotionEvent event = (MotionEvent)input;
               // ACTION_DOWN decides whether the rest of the gesture is dispatched
               if (event.getActionMasked() == 0)
               {
                  // Only the handler's Boolean answer to the down event is stored: true sets
                  // Dispatching and false sets NotDispatching. Later events of the gesture still
                  // go to the same handler, but its answer is ignored.
                  filterState.dispatchState
                     = ((Boolean)((EventCallback)handlerHolder.getHandler()).invoke(event)).booleanValue()
                     ? DispatchState.Dispatching : DispatchState.NotDispatching;
               }
               else
               {
                  ((EventCallback)handlerHolder.getHandler()).invoke(event);
               }

               return R.INSTANCE;
            }
            case 4:
            {
               RecordDao dao = (RecordDao)first;
               RecordEntity entity = (RecordEntity)second;
               DbConnection connection = (DbConnection)input;
               // Writes the captured entity through the DAO's insert adapter on the connection
               // passed in, so the caller decides which connection is used.
               dao.insertAdapter.insert(connection, entity);
               return R.INSTANCE;
            }
            case 5:
            {
               Context context = (Context)first;
               MutableValueState state = (MutableValueState)second;
               // Granted if the input already reports true; otherwise the BLUETOOTH_CONNECT check
               // decides, and 0 counts as granted. For example, input false with a check result of
               // 0 sets the state to true.
               boolean granted
                  = (Boolean)input || ContextUtils.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == 0;
               state.setValue(granted);
               return R.INSTANCE;
            }
            case 6:
            {
               SettingsModel settings = (SettingsModel)first;
               Context context = (Context)second;
               Boolean enabled = (Boolean)input;
               // Calling getClass throws NullPointerException on a null input before anything
               // changes; the getClass call on the setting below does the same for the setting.
               enabled.getClass();
               MutableSetting setting = settings.flag;
               setting.getClass();
               setting.update(null, enabled);
               int initFlag = App.initFlag;
               // After the flag changes, the controller is reconnected only when its state is
               // Connected; any other state is left alone.
               ConnectionController controller = AppContainers.from(context).connectionController;
               if (controller.state.getValue() == ConnectionState.Connected)
               {
                  controller.reconnect();
               }
               return R.INSTANCE;
            }
            case 7:
            {
               ObservableState colorState = (ObservableState)first;
               ObservableState widthState = (ObservableState)second;
               CanvasScope canvas = (CanvasScope)input;
               // The ring's stroke is 2 units converted to pixels, and its radius is half the
               // default diameter minus half the stroke, so the stroke's outer edge lands on the
               // diameter. For example, if 2 converts to 4 px and the half diameter to 20 px, the
               // circle is drawn at radius 18 and spans 16 to 20.
               float strokeWidth = canvas.toPx(2.0F);
               long color = ((PackedRange)colorState.getValue()).value;
               float radius = canvas.toPx(CharClassifier.defaultDiameter / 2.0F);
               float halfStroke = strokeWidth / 2.0F;
               CanvasScope.drawCircle(canvas, color, radius - halfStroke, 0L
                  , new StrokeStyle(strokeWidth, 0.0F, 0, 0, 30), 108);
               // The filled inner circle is drawn only when the width state is above 0. Its radius
               // is that width in pixels minus half the stroke, and both circles read the same
               // colour state.
               if (FloatCompare.compare(((FloatCompare)widthState.getValue()).value, 0.0F) > 0)
               {
                  CanvasScope.drawCircle(canvas, ((PackedRange)colorState.getValue()).value
                     , canvas.toPx(((FloatCompare)widthState.getValue()).value) - halfStroke, 0L
                     , FillStyle.INSTANCE, 108);
               }

               return R.INSTANCE;
            }
            case 8:
            {
               ValueReceiver receiver = (ValueReceiver)first;
               ValueListener listener = (ValueListener)second;
               // The receiver always gets the value first; the listener is optional and is skipped
               // when null.
               receiver.accept(input);
               if (listener != null)
               {
                  listener.onValue(input);
               }

               return R.INSTANCE;
            }
            case 9:
            {
               ServiceLifecycle lifecycle = (ServiceLifecycle)first;
               Throwable cause = (Throwable)second;
               Throwable error = (Throwable)input;
               // Both the failure write and the state change happen under the lifecycle lock, so
               // they change together for any code holding that lock.
               synchronized (lifecycle.lock)
               {
                  // With no cause, failure is cleared. With a cause and an error, a
                  // CancellationException is dropped; any other error is passed with the cause to
                  // CharClassifier.addSuppressed, and the cause is recorded. The state becomes
                  // ShutDown on every path.
                  if (cause != null)
                  {
                     if (error != null)
                     {
                        if (error instanceof CancellationException)
                        {
                           error = null;
                        }

                        if (error != null)
                        {
                           CharClassifier.addSuppressed(cause, error);
                        }
                     }
                  }
                  else
                  {
                     cause = null;
                  }

                  lifecycle.failure = cause;
                  MutableSetting stateFlow = lifecycle.stateFlow;
                  LifecycleState shutDown = LifecycleState.ShutDown;
                  stateFlow.getClass();
                  stateFlow.update(null, shutDown);
               }

               return R.INSTANCE;
            }
            case 10:
            {
               PairState pairState = (PairState)first;
               SourceValue source = (SourceValue)second;
               TargetValue target = (TargetValue)input;
               // Builds a fresh ValuePair on each call and stores it in current with a single
               // write.
               ValuePair pair = new ValuePair(source, target);
               pairState.current.setValue(pair);
               return R.INSTANCE;
            }
            case 11:
            {
               ScrollDispatcher dispatcher = (ScrollDispatcher)first;
               ScrollableNode node = (ScrollableNode)second;
               ScrollDelta scrollDelta = (ScrollDelta)input;
               float sign;
               // Reversed deltas are negated by multiplying by -1.
               if (scrollDelta.reversed)
               {
                  sign = -1.0F;
               }
               else
               {
                  sign = 1.0F;
               }

               long amount = scrollDelta.delta;
               long axisDelta;
               // The delta goes to DurationValue.copy with flag 1 for horizontal nodes and flag 2
               // for any other orientation, is then scaled by sign, and is dispatched with mode 1.
               if (node.orientation == Orientation.Horizontal)
               {
                  axisDelta = DurationValue.copy(amount, 0.0F, 1);
               }
               else
               {
                  axisDelta = DurationValue.copy(amount, 0.0F, 2);
               }

               dispatcher.dispatch(1, DurationValue.times(sign, axisDelta));
               return R.INSTANCE;
            }
            case 12:
            {
               MeasuredLayout layout = (MeasuredLayout)first;
               LayoutAnchor anchor = (LayoutAnchor)second;
               // Places the input with the layout at the anchor's position as read at call time.
               Placement.place((Placement)input, layout, anchor.position);
               return R.INSTANCE;
            }
            case 13:
            {
               ScrollHolder holder = (ScrollHolder)first;
               ScrollRecord record = (ScrollRecord)second;
               DbConnection connection = (DbConnection)input;
               // Same insert pattern as variant 4, using the holder's adapter for a ScrollRecord.
               holder.insertAdapter.insert(connection, record);
               return R.INSTANCE;
            }
            case 14:
            {
               ObservableState scaleState = (ObservableState)first;
               MutableValueState sizeState = (MutableValueState)second;
               PackedFloatPair size = (PackedFloatPair)input;
               // Sizes travel as two floats packed in one long: width in the high 32 bits, height
               // in the low 32. Both are multiplied by the current scale, so a packed 10 by 20
               // with scale 2 gives 20 by 40.
               float scale = ((Number)scaleState.getValue()).floatValue();
               float width = Float.intBitsToFloat((int)(size.packed >> 32)) * scale;
               float height = Float.intBitsToFloat((int)(size.packed & 4294967295L)) * scale;
               // The size state is written only when either scaled dimension differs from the
               // value it holds, so an unchanged size produces no new value.
               if (Float
                        .intBitsToFloat((int)(((PackedFloatPair)sizeState.getValue()).packed >> 32))
                     != width
                  || Float
                        .intBitsToFloat((int)(((PackedFloatPair)sizeState.getValue()).packed & 4294967295L))
                     != height)
               {
                  // Repacks the scaled floats by their raw bit patterns. Masking the low half
                  // keeps a negative height's sign-extended bits from spilling into the width.
                  long packed = (long)Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 4294967295L;
                  sizeState.setValue(new PackedFloatPair(packed));
               }

               return R.INSTANCE;
            }
            case 15:
            {
               StreamOpener opener = (StreamOpener)first;
               StateHolder4 colorHolder = (StateHolder4)second;
               ContentSizeProvider provider = (ContentSizeProvider)input;
               // Builds the outline from the owner's current size and layout direction. It then
               // returns a draw node whose callback is variant 16, capturing that outline and the
               // colour holder.
               Stream outline = opener.open
                  (provider.owner.getSize()
                  , provider.owner.getLayoutDirection(), provider);
               return provider.withDraw(new DrawLambda(new ContinuationLambda(outline, colorHolder, (byte)16)
                  , (byte)13));
            }
            case 16:
            {
               Stream outline = (Stream)first;
               StateHolder4 colorHolder = (StateHolder4)second;
               // The colour is read from the holder's reference at draw time, not when the outline
               // was built.
               FlowCollectors.drawOutline((CanvasScope)input, outline
                  , ((PackedRange)colorHolder.reference.get()).value);
               return R.INSTANCE;
            }
            case 17:
            {
               MutableValueState state = (MutableValueState)first;
               DelayedTask task = (DelayedTask)second;
               // Returns a new DisposeAction of variant 8 holding the state and the task; nothing
               // else runs now.
               return new DisposeAction(state, task, (byte)8);
            }
            case 18:
            {
               Action onClose = (Action)first;
               Action shouldClose = (Action)second;
               ClosableResource resource = (ClosableResource)input;
               // onClose runs before the decision, even when the resource stays open; a null
               // shouldClose means the resource is always closed.
               onClose.call();
               boolean close;
               if (shouldClose != null)
               {
                  close = ((Boolean)shouldClose.call()).booleanValue();
               }
               else
               {
                  close = true;
               }

               if (close)
               {
                  resource.close();
               }

               return R.INSTANCE;
            }
            case 19:
            {
               TaskScope scope = (TaskScope)first;
               AnimatedTransition transition = (AnimatedTransition)second;
               // Launches FloatSettleCoroutine in the captured scope with start mode UNDISPATCHED.
               // It then returns IndexedLambda variant 2 without waiting for the coroutine.
               CoroutineBuilders
                  .launch(scope, null, StartMode.UNDISPATCHED
                     , new FloatSettleCoroutine(transition, null)
                     , 1);
               return new IndexedLambda((byte)2);
            }
            case 20:
            {
               AnimatedTransition transition = (AnimatedTransition)first;
               TransitionAnimationEntry entry = (TransitionAnimationEntry)second;
               // Registers the entry in the transition's animation list and returns a
               // DisposeAction of variant 11 holding the same pair.
               transition.animations.add(entry);
               return new DisposeAction(transition, entry, (byte)11);
            }
            case 21:
            {
               AnimatedTransition transition = (AnimatedTransition)first;
               AnimatedTransition child = (AnimatedTransition)second;
               // Registers the child in childTransitions and returns a DisposeAction of variant 9
               // holding the same pair.
               transition.childTransitions.add(child);
               return new DisposeAction(transition, child, (byte)9);
            }
            case 22:
            {
               AnimatedTransition transition = (AnimatedTransition)first;
               ScopedStateCache cache = (ScopedStateCache)second;
               // Registers nothing; it only returns a DisposeAction of variant 10 for the
               // transition and the cache.
               return new DisposeAction(transition, cache, (byte)10);
            }
            case 23:
            {
               ZeroAnimator animator = (ZeroAnimator)first;
               Function1Like callback = (Function1Like)second;
               ((Long)input).getClass();
               // The Long input is only null-checked and its value is unused. The pending delta is
               // read and zeroed before the callback runs, so the callback gets the accumulated
               // amount once, and anything added during the callback starts from 0.
               float pending = animator.pendingDelta;
               animator.pendingDelta = 0.0F;
               callback.invoke(pending);
               return R.INSTANCE;
            }
            case 24:
            {
               ViewAttacher attacher = (ViewAttacher)first;
               View view = (View)second;
               // Attaches the view at once and returns a DisposeAction of variant 12 with the same
               // attacher and view.
               attacher.attach(view);
               return new DisposeAction(attacher, view, (byte)12);
            }
            case 25:
            {
               TagRecordDao dao = (TagRecordDao)first;
               TagRecord record = (TagRecord)second;
               DbConnection connection = (DbConnection)input;
               // Same insert pattern as variant 4, for a TagRecord.
               dao.insertAdapter.insert(connection, record);
               return R.INSTANCE;
            }
            case 26:
            {
               WorkState state = (WorkState)first;
               String id = (String)second;
               DbConnection connection = (DbConnection)input;
               // Sets the state column to its integer encoding for one id and returns the number
               // of changed rows, boxed; 0 means no row had that id. The statement is closed in
               // finally even when binding or stepping throws.
               DbStatement statement = connection.prepare
                  ("UPDATE workspec SET state=? WHERE id=?");

               int changed;
               try
               {
                  statement.bindLong(1, TypeConverters.stateToInt(state));
                  statement.bindText(2, id);
                  statement.step();
                  changed = ConstantTime.changedRows(connection);
               }
               finally
               {
                  statement.close();
               }

               return changed;
            }
            case 27:
            {
               String name = (String)second;
               WorkSpecDao dao = (WorkSpecDao)first;
               DbConnection connection = (DbConnection)input;
               // Selects every work spec registered under the given name through a subquery on the
               // name table. Columns are read by position, so each index used below must follow
               // this column list, from 0 for id to 23 for worker_class_name.
               DbStatement statement = connection.prepare
                  ("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason, worker_class_name FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");

               ArrayList list;
               try
               {
                  statement.bindText(1, name);
                  // Both maps end up keyed by each returned id, and each key holds an empty list
                  // for the related rows.
                  KeyedMap tagMap = new KeyedMap(0);
                  KeyedMap progressMap = new KeyedMap(0);

                  // first pass collects the ids for the related rows
                  while (statement.step())
                  {
                     String tagKey = statement.getText(0);
                     // An id already present does not get a new list, so repeated ids share one
                     // entry.
                     if (!tagMap.containsKey(tagKey))
                     {
                        tagMap.put(tagKey, new ArrayList<>());
                     }

                     String progressKey = statement.getText(0);
                     if (!progressMap.containsKey(progressKey))
                     {
                        progressMap.put(progressKey, new ArrayList<>());
                     }
                  }

                  // Resetting rewinds the query for the second pass. In between, the DAO is handed
                  // both maps to load the tag and progress relations for the collected ids.
                  statement.reset();
                  dao.loadTagRelations(connection, tagMap);
                  dao.loadProgressRelations(connection, progressMap);
                  list = new ArrayList<>();

                  // The second pass builds one record per row. When no row matches, both loops end
                  // at once and an empty list is returned.
                  while (statement.step())
                  {
                     String id = statement.getText(0);
                     WorkState state = TypeConverters.intToState((int)statement.getLong(1));
                     byte[] outputBytes = statement.getBlob(2);
                     WorkData emptyData = WorkData.EMPTY;
                     WorkData output = DataCodec.fromBytes(outputBytes);
                     int runAttemptCount = (int)statement.getLong(3);
                     int generation = (int)statement.getLong(4);
                     long initialDelay = statement.getLong(14);
                     long intervalDuration = statement.getLong(15);
                     long flexDuration = statement.getLong(16);
                     BackoffMode backoffPolicy = TypeConverters.intToBackoffPolicy((int)statement.getLong(17));
                     long backoffDelay = statement.getLong(18);
                     long lastEnqueueTime = statement.getLong(19);
                     int periodCount = (int)statement.getLong(20);
                     long nextScheduleOverride = statement.getLong(21);
                     int stopReason = (int)statement.getLong(22);
                     String workerClassName = statement.getText(23);
                     NetworkKind networkType = TypeConverters.intToNetworkType((int)statement.getLong(5));
                     NetworkRequestSpec networkRequest = TypeConverters.bytesToNetworkRequest(statement.getBlob(6));
                     // Boolean constraints are stored as integers, and any non-zero value counts
                     // as true.
                     boolean requiresCharging = (int)statement.getLong(7) != 0;
                     boolean requiresDeviceIdle = (int)statement.getLong(8) != 0;
                     boolean requiresBatteryNotLow = (int)statement.getLong(9) != 0;
                     boolean requiresStorageNotLow = (int)statement.getLong(10) != 0;
                     long contentUpdateDelay = statement.getLong(11);
                     long maxContentDelay = statement.getLong(12);
                     LinkedHashSet triggers = TypeConverters.bytesToContentUriTriggers(statement.getBlob(13));
                     ConditionSpec constraints
                        = new ConditionSpec
                           (networkRequest, networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, contentUpdateDelay, maxContentDelay
                           , triggers);
                     // The related lists are looked up by the row id through getOrThrow. Each id
                     // was added in the first pass, and the getClass calls throw on a null entry.
                     Object tags = ComposableLambda.getOrThrow(statement.getText(0)
                        , tagMap);
                     tags.getClass();
                     List tagList = (List)tags;
                     Object progress = ComposableLambda.getOrThrow(statement.getText(0)
                        , progressMap);
                     progress.getClass();
                     List progressList = (List)progress;
                     list
                        .add
                           (new WorkInfoRecord(id, state, output, initialDelay, intervalDuration
                                 , flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelay, lastEnqueueTime, periodCount
                                 , generation, nextScheduleOverride, stopReason, tagList, workerClassName
                                 , progressList));
                  }
               }
               finally
               {
                  // Closed in finally so the statement is released on a failure during either
                  // pass.
                  statement.close();
               }

               return list;
            }
            case 28:
            {
               WorkData output = (WorkData)first;
               String id = (String)second;
               DbConnection connection = (DbConnection)input;
               DbStatement statement = connection.prepare
                  ("UPDATE workspec SET output=? WHERE id=?");

               try
               {
                  WorkData emptyData = WorkData.EMPTY;
                  // Encodes the output data to bytes for the blob column; unlike variant 26, no
                  // changed-row count is returned.
                  statement.bindBlob(1, DataCodec.toBytes(output));
                  statement.bindText(2, id);
                  statement.step();
               }
               finally
               {
                  statement.close();
               }

               return R.INSTANCE;
            }
            default:
            {
               WorkSpecDao dao = (WorkSpecDao)first;
               FlowKey key = (FlowKey)second;
               DbConnection connection = (DbConnection)input;
               // Any variant not listed above lands here and inserts the key through the work spec
               // DAO's adapter.
               dao.insertAdapter.insert(connection, key);
               return R.INSTANCE;
            }
         }
      }
      catch (Throwable caught)
      {
         // rethrow never returns normally; this throw only satisfies the compiler. The original
         // Throwable, checked or not, propagates without wrapping.
         throw rethrow(caught);
      }
   }

   /**
    * Fixed to variant 14; owner is not stored, scale becomes first and size becomes second.
    */
   public ContinuationLambda(ScaleOwner owner, TransitionAnimationEntry scale, MutableValueState size)
   {
      this.variant = 14;
      this.first = scale;
      this.second = size;
   }

   public ContinuationLambda(Object first, Object second, byte variant)
   {
      this.variant = variant;
      this.first = first;
      this.second = second;
   }

   /**
    * Same as the general constructor, but the String leads the parameter list and fills second,
    * for variants whose second value is a String.
    */
   public ContinuationLambda(String second, Object first, byte variant)
   {
      this.variant = variant;
      this.second = second;
      this.first = first;
   }

   /**
    * The cast to the type variable is erased, so it checks nothing. Any Throwable, checked
    * exceptions included, is thrown as is, while callers infer an unchecked T.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
   {
      throw (T)thrown;
   }
}
