/*
 * Bundles seventeen suspend bodies in one class, with id picking the body in create, invoke and
 * invokeSuspend. invoke casts the value to the type its id expects, calls create for a fresh
 * instance, then runs invokeSuspend on that instance with Unit as the result. For most ids, create
 * copies id and captured and puts the value into argument. Ids 8 to 13 instead copy both argument
 * and captured from this instance and ignore the value. The bodies cover widget receiver
 * preferences, job swapping, interruptible blocking calls, reverse geocoding, port text checks,
 * socket framing and reading, and merging talker lists.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.glance.session.SessionWorker;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

import sun.misc.Unsafe;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineStart;

public final class TaskSuspendLambda extends SuspendLambdaBase implements Function2 {
   /**
    * Selects the body. create maps any id outside 0 to 15 to 16, and invokeSuspend runs the
    * map-merging body for every id outside 0 to 15.
    */
   public final byte id;
   /**
    * Not final because create fills it after construction for the single-capture ids.
    */
   public Object argument;
   public final Object captured;

   /**
    * Used by ids 8 to 13, where argument is known up front.
    */
   public TaskSuspendLambda(Object argument, Object captured, Continuation continuation, byte id) {
      super(2, continuation);
      this.id = id;
      this.argument = argument;
      this.captured = captured;
   }

   /**
    * Leaves argument null until create assigns the incoming value.
    */
   public TaskSuspendLambda(Object captured, Continuation continuation, byte id) {
      super(2, continuation);
      this.id = id;
      this.captured = captured;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      switch(this.id) {
         case 0: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((String)this.captured, continuation, (byte)0);
            lambda.argument = value;
            return lambda;
         }
         case 1: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((StateFlowHolder)this.captured, continuation, (byte)1);
            lambda.argument = value;
            return lambda;
         }
         case 2: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((Callsign)this.captured, continuation, (byte)2);
            lambda.argument = value;
            return lambda;
         }
         case 3: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((ArrayList)this.captured, continuation, (byte)3);
            lambda.argument = value;
            return lambda;
         }
         case 4: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((Set)this.captured, continuation, (byte)4);
            lambda.argument = value;
            return lambda;
         }
         case 5: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((Function0)this.captured, continuation, (byte)5);
            lambda.argument = value;
            return lambda;
         }
         case 6: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((LayoutSlotManager)this.captured, continuation, (byte)6);
            lambda.argument = value;
            return lambda;
         }
         case 7: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((LifecycleObserverHolder)this.captured, continuation, (byte)7);
            lambda.argument = value;
            return lambda;
         }
         case 8:
            // Ids 8 to 13 disregard value and reuse both objects held by this instance.
            return new TaskSuspendLambda((LocationProvider)this.argument, (Location)this.captured, continuation, (byte)8);
         case 9:
            return new TaskSuspendLambda((MutableState)this.argument, (MutableState)this.captured, continuation, (byte)9);
         case 10:
            return new TaskSuspendLambda((AuthType)this.argument, (Context)this.captured, continuation, (byte)10);
         case 11:
            return new TaskSuspendLambda((ConnectionController)this.argument, (MutableState)this.captured, continuation, (byte)11);
         case 12:
            return new TaskSuspendLambda((ReflectorClient)this.argument, (byte[])this.captured, continuation, (byte)12);
         case 13:
            return new TaskSuspendLambda((ReflectorClient)this.argument, (DatagramSocket)this.captured, continuation, (byte)13);
         case 14: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((Function2)this.captured, continuation, (byte)14);
            lambda.argument = value;
            return lambda;
         }
         case 15: {
            TaskSuspendLambda lambda = new TaskSuspendLambda((SessionWorker)this.captured, continuation, (byte)15);
            lambda.argument = value;
            return lambda;
         }
         default: {
            // Every id outside 0 to 15 yields an instance with id 16.
            TaskSuspendLambda lambda = new TaskSuspendLambda((ReflectorClient)this.captured, continuation, (byte)16);
            lambda.argument = value;
            return lambda;
         }
      }
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      Unit unit = Unit.INSTANCE;
      switch(this.id) {
         case 0:
            return ((TaskSuspendLambda)this.create((String)value, (Continuation)continuation)).invokeSuspend(unit);
         case 1:
            return ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
         case 2:
            return ((TaskSuspendLambda)this.create((Callsign)value, (Continuation)continuation)).invokeSuspend(unit);
         case 3:
            return ((TaskSuspendLambda)this.create((GlanceWorkerContext)value, (Continuation)continuation)).invokeSuspend(unit);
         case 4:
            return ((TaskSuspendLambda)this.create((GlanceWorkerContext)value, (Continuation)continuation)).invokeSuspend(unit);
         case 5:
            return ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
         case 6:
            return ((TaskSuspendLambda)this.create((ProtoBuilder)value, (Continuation)continuation)).invokeSuspend(unit);
         case 7:
            ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 8:
            ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 9:
            ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 10:
            ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 11:
            ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 12:
            return ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
         case 13:
            ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
         case 14:
            return ((TaskSuspendLambda)this.create((CoroutineScope)value, (Continuation)continuation)).invokeSuspend(unit);
         case 15:
            return ((TaskSuspendLambda)this.create((SessionRegistry)value, (Continuation)continuation)).invokeSuspend(unit);
         default:
            ((TaskSuspendLambda)this.create((Map)value, (Continuation)continuation)).invokeSuspend(unit);
            return unit;
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      switch(this.id) {
         // Returns ConstantTime.equal of the incoming string and the captured one.
         case 0: {
            String value = (String)this.argument;
            CoroutineHelpers.throwOnFailure(result);
            return ConstantTime.equal(value, (String)this.captured);
         }
         case 1: {
            CoroutineHelpers.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope)this.argument;
            StateFlowHolder holder = (StateFlowHolder)this.captured;
            // The old job is taken and the slot emptied in one atomic step, so only this run
            // passes it to the new GlanceActionLambda.
            Job previous = (Job)holder.job.getAndSet(null);
            AtomicReference jobRef = holder.job;
            Job job = CoroutineBuilders.launchWithDefaults(scope, null, null, new GlanceActionLambda(previous, holder, null, (byte)3), 3);

            // Stores the new job unless another one was stored in the meantime.
            while(true) {
               boolean stored;
               if(jobRef.compareAndSet(null, job)) {
                  stored = true;
               } else {
                  // If the swap fails but the slot reads null again, the loop retries. If the slot
                  // holds another job, false is returned and the new job is not stored.
                  if(jobRef.get() == null) {
                     continue;
                  }

                  stored = false;
               }

               return stored;
            }
         }
         case 2: {
            CoroutineHelpers.throwOnFailure(result);
            Callsign callsign = (Callsign)this.argument;
            // Only ranked callsigns compare. Rank 2 against a captured rank 3 gives true, equal
            // ranks also give true, and any other callsign gives false.
            if(callsign instanceof RankedCallsign) {
               return Boolean.valueOf(((RankedCallsign)callsign).rank <= ((RankedCallsign)this.captured).rank);
            }

            return Boolean.valueOf(false);
         }
         // Records which receivers exist and which provider class each uses, then returns a
         // snapshot of the edited preferences.
         case 3: {
            CoroutineHelpers.throwOnFailure(result);
            MutablePrefs prefs = ((GlanceWorkerContext)this.argument).toMutable();
            ArrayList receivers = (ArrayList)this.captured;
            StringKey receiversKey = WidgetKeys.receiversKey;
            ArrayList receiverNames = new ArrayList(CollectionUtils.collectionSizeOrDefault(receivers, 10));
            Iterator nameIterator = receivers.iterator();

            while(nameIterator.hasNext()) {
               // Receiver names here use getName, while the provider keys below use
               // getCanonicalName. For a nested class these differ: Outer$Inner against
               // Outer.Inner.
               receiverNames.add(((AppWidgetUpdater2)nameIterator.next()).getClass().getName());
            }

            // Duplicates collapse in the stored set, so two receivers of the same class record one
            // name.
            prefs.set(receiversKey, CollectionExtensions.toSet(receiverNames));
            Iterator receiverIterator = receivers.iterator();

            while(true) {
               if(receiverIterator.hasNext()) {
                  AppWidgetUpdater2 receiver = (AppWidgetUpdater2)receiverIterator.next();
                  ProviderKeyFactory keyFactory = WidgetKeys.providerKeys;
                  DataStoreKey[] properties = ProviderKeyFactory.delegatedProperties;
                  keyFactory.getClass();
                  String receiverName = receiver.getClass().getCanonicalName();
                  // getCanonicalName is null for anonymous and local classes, which sends the
                  // receiver to Preconditions.fail.
                  if(receiverName != null) {
                     StringKey providerKey = ProviderKeyFactory.providerKey(receiverName);
                     String providerName = receiver.getGlanceAppWidget().getClass().getCanonicalName();
                     if(providerName != null) {
                        // Maps the receiver's key to the canonical class name of its widget;
                        // continue moves to the next receiver.
                        prefs.setString(providerKey, providerName);
                        continue;
                     }

                     Preconditions.fail("no provider name");
                  } else {
                     Preconditions.fail("no receiver name");
                  }

                  prefs = null;
               } else {
                  // After the last receiver, the mutable preferences are turned into a snapshot
                  // and returned.
                  prefs = prefs.snapshot();
               }

               return prefs;
            }
         }
         // Drops stored receivers that are no longer active. Stored {A, B, C} with active {A, C}
         // leaves {A, C} under the receivers key and removes B's provider key.
         case 4: {
            CoroutineHelpers.throwOnFailure(result);
            GlanceWorkerContext prefs = (GlanceWorkerContext)this.argument;
            Set storedNames = (Set)prefs.get(WidgetKeys.receiversKey);
            // With no stored set, the preferences come back unchanged.
            if(storedNames != null) {
               Set activeNames = (Set)this.captured;
               ArrayList removedNames = new ArrayList();
               Iterator storedIterator = storedNames.iterator();

               while(storedIterator.hasNext()) {
                  Object name = storedIterator.next();
                  if(!activeNames.contains((String)name)) {
                     removedNames.add(name);
                  }
               }

               // When every stored name is still active, no mutable copy is made and the original
               // preferences are returned.
               if(!removedNames.isEmpty()) {
                  MutablePrefs mutablePrefs = prefs.toMutable();
                  StringKey receiversKey = WidgetKeys.receiversKey;
                  Collection remainingNames;
                  if(removedNames.isEmpty()) {
                     remainingNames = CollectionExtensions.toSet(storedNames);
                  } else if(removedNames instanceof Set) {
                     LinkedHashSet keptNames = new LinkedHashSet();
                     Iterator keptIterator = ((Iterable)storedNames).iterator();

                     while(true) {
                        remainingNames = keptNames;
                        if(!keptIterator.hasNext()) {
                           break;
                        }

                        Object name = keptIterator.next();
                        if(!((Set)removedNames).contains(name)) {
                           keptNames.add(name);
                        }
                     }
                  } else {
                     // A LinkedHashSet keeps the stored order of the remaining names.
                     LinkedHashSet keptNames = new LinkedHashSet((Collection)storedNames);
                     keptNames.removeAll((Collection)removedNames);
                     remainingNames = keptNames;
                  }

                  mutablePrefs.set(receiversKey, remainingNames);
                  Iterator removedIterator = removedNames.iterator();

                  while(removedIterator.hasNext()) {
                     String name = (String)removedIterator.next();
                     ProviderKeyFactory keyFactory = WidgetKeys.providerKeys;
                     DataStoreKey[] properties = ProviderKeyFactory.delegatedProperties;
                     keyFactory.getClass();
                     // Each removed name also loses its provider mapping, keyed the same way case
                     // 3 built it.
                     StringKey providerKey = ProviderKeyFactory.providerKey(name);
                     mutablePrefs.checkNotFrozen();
                     mutablePrefs.entries.remove(providerKey);
                  }

                  prefs = mutablePrefs.snapshot();
               }
            }

            return prefs;
         }
         case 5: {
            // Runs the captured action on the current thread and returns its value.
            CoroutineScope scope = (CoroutineScope)this.argument;
            CoroutineHelpers.throwOnFailure(result);
            CoroutineContext context = scope.getCoroutineContext();
            Function0 action = (Function0)this.captured;

            try {
               if(false) {
                  throw (InterruptedException)null;
               }

               // Runs the action so that cancelling the scope's job interrupts it.
               ThreadState threadState = new ThreadState();
               threadState.handle = JobSupport.invokeOnCompletion(JobSupport.jobOf(context), true, threadState);

               while(true) {
                  Unsafe unsafe = UnsafeAccess.UNSAFE;
                  long offset = ThreadState.STATE_OFFSET;
                  // State 0 is claimed by a compare-and-swap, retried if the swap loses. States 2
                  // and 3 go straight to the action. Any other state is reported through
                  // ThreadState.invalidState.
                  int state = unsafe.getIntVolatile(threadState, offset);
                  if(state != 0) {
                     if(state != 2 && state != 3) {
                        ThreadState.invalidState(state);
                        throw null;
                     }
                  } else if(!unsafe.compareAndSwapInt(threadState, offset, state, 0)) {
                     continue;
                  }

                  try {
                     return action.invoke();
                  } finally {
                     // Runs even when the action throws, so an exception never skips
                     // clearInterrupt.
                     threadState.clearInterrupt();
                  }
               }
            } catch (InterruptedException e) {
               // An interruption surfaces as CancellationException, with the original exception
               // kept as its cause.
               throw (CancellationException)(new CancellationException("Blocking call was interrupted due to parent cancellation")).initCause(e);
            }
         }
         // Rebuilds the layout message. It merges the incoming proto into a builder unless it
         // equals the default instance, keeps nextIndex, clears the entries and re-adds only pairs
         // whose index is in usedIndices. With indexByKey {a: 0, b: 1} and usedIndices {1}, only b
         // with index 1 is written.
         case 6: {
            CoroutineHelpers.throwOnFailure(result);
            ProtoBuilder proto = (ProtoBuilder)this.argument;
            MessageBuilder builder = (MessageBuilder)proto.dynamicMethod(5);
            if(!builder.defaultInstance.equals(proto)) {
               builder.copyOnWrite();
               MessageBuilder.mergeFrom(builder.instance, proto);
            }

            LayoutSlotManager slots = (LayoutSlotManager)this.captured;
            MessageBuilder layoutBuilder = (LayoutBuilder)builder;
            int nextIndex = ((ProtoBuilder)layoutBuilder.instance).getNextIndex();
            // copyOnWrite precedes every write to instance, including each entry's key and index.
            layoutBuilder.copyOnWrite();
            ((ProtoBuilder)layoutBuilder.instance).setNextIndex(nextIndex);
            layoutBuilder.copyOnWrite();
            ((ProtoBuilder)layoutBuilder.instance).clearEntries();

            for(Map.Entry entry : (Set<Map.Entry>)slots.indexByKey.entrySet()) {
               ResourceKey key = (ResourceKey)entry.getKey();
               int index = ((Number)entry.getValue()).intValue();
               if(slots.usedIndices.contains(new Integer(index))) {
                  MessageBuilder entryBuilder = LayoutEntry.newBuilder();
                  entryBuilder.copyOnWrite();
                  ((LayoutEntry)entryBuilder.instance).setKey(key);
                  entryBuilder.copyOnWrite();
                  ((LayoutEntry)entryBuilder.instance).setIndex(index);
                  layoutBuilder.copyOnWrite();
                  ((ProtoBuilder)layoutBuilder.instance).addEntry((LayoutEntry)entryBuilder.build());
               }
            }

            return layoutBuilder.build();
         }
         case 7: {
            CoroutineHelpers.throwOnFailure(result);
            CoroutineScope scope = (CoroutineScope)this.argument;
            LifecycleObserverHolder holder = (LifecycleObserverHolder)this.captured;
            LifecycleHandle lifecycle = holder.lifecycle;
            // Adds the holder as an observer only when the lifecycle state compares at or above
            // INITIALIZED; otherwise the scope's job is cancelled with no cause.
            if(((LifecycleRegistryImpl)lifecycle).state.compareTo(LifecycleStage.INITIALIZED) >= 0) {
               lifecycle.addObserver(holder);
            } else {
               JobSupport.cancel(scope.getCoroutineContext(), null);
            }

            return Unit.INSTANCE;
         }
         case 8:
            CoroutineHelpers.throwOnFailure(result);

            try {
               // Reverse-geocodes the captured location with the default locale, asking for at
               // most one address.
               List<Address> addresses = (new Geocoder(((LocationProvider)this.argument).context, Locale.getDefault())).getFromLocation(((Location)this.captured).getLatitude(), ((Location)this.captured).getLongitude(), 1);
               String locality;
               if(addresses != null) {
                  // The city falls back from locality to sub-admin area to admin area, and to an
                  // empty string when all are null or no address came back.
                  Address address = (Address)CollectionExtensions.firstOrNull(addresses);
                  if(address != null) {
                     locality = address.getLocality();
                     if(locality == null) {
                        locality = address.getSubAdminArea();
                        if(locality == null) {
                           locality = address.getAdminArea();
                        }
                     }

                     if(locality == null) {
                        locality = "";
                     }
                  } else {
                     locality = "";
                  }
               } else {
                  locality = "";
               }

               MutableSetting cityState = ((LocationProvider)this.argument).cityState;
               cityState.getClass();
               // The city setting is updated even with an empty string; the proxy user setting is
               // updated only for a non-empty one.
               cityState.updateState(null, locality);
               if(locality.length() > 0) {
                  AppSettings settings = AppSettings.instance;
                  if(settings == null) {
                     // This exception is caught by the catch below, along with any geocoder
                     // failure, so the body still returns Unit.
                     throw new IllegalStateException("SettingsManager not initialized \u2014 call init() in Application.onCreate()");
                  }

                  MutableSetting proxyUser = settings.proxyUser;
                  proxyUser.getClass();
                  proxyUser.updateState(null, locality);
               }

               ((LocationProvider)this.argument).getClass();
            } catch (Exception e) {
               e.getMessage();
            }

            return Unit.INSTANCE;
         // Resets the port text to the stored port unless the text parses to a port in 1 to 65535
         // equal to the stored value. With a stored 8080, the texts 70000, abc and 9000 all become
         // 8080, and 8080 is left alone.
         case 9: {
            State portState = (MutableState)this.captured;
            CoroutineHelpers.throwOnFailure(result);
            MutableState portText = (MutableState)this.argument;
            SettingsScope scope = RadioSettingsKt.scope;
            String text = (String)portText.getValue();
            text.getClass();
            Integer port = StringUtils.toIntOrNull(text);
            if(port != null) {
               int value = port.intValue();
               if(1 > value || value >= 65536) {
                  port = null;
               }
            } else {
               port = null;
            }

            int current = ((Number)portState.getValue()).intValue();
            if(port == null || port.intValue() != current) {
               portText.setValue(String.valueOf(((Number)portState.getValue()).intValue()));
            }

            return Unit.INSTANCE;
         }
         case 10:
            CoroutineHelpers.throwOnFailure(result);
            // Only the CallPassword type launches the call-password flow with the captured
            // context.
            if((AuthType)this.argument == AuthType.CallPassword) {
               RegexMatcher matcher = CallPasswordLauncher.matcher;
               CallPasswordLauncher.launch((Context)this.captured);
            }

            return Unit.INSTANCE;
         case 11: {
            ConnectionController controller = (ConnectionController)this.argument;
            CoroutineHelpers.throwOnFailure(result);
            // Turns auto-reconnect off when the state is anything but Connected and auto-reconnect
            // is on.
            if((ConnectionState)((MutableState)this.captured).getValue() != ConnectionState.Connected && (Boolean)((ConnectionSettings)controller.settings).autoReconnect.state.getValue()) {
               controller.setAutoReconnect(false);
            }

            return Unit.INSTANCE;
         }
         case 12: {
            CoroutineHelpers.throwOnFailure(result);
            OutputStream output = ((ReflectorClient)this.argument).tcpOutput;
            Unit unit;
            // Without an open TCP output, nothing is written.
            if(output == null) {
               unit = Unit.INSTANCE;
            } else {
               // A 300-byte payload gets the header 00 00 01 2C. Write errors are dropped after
               // their message is read.
               try {
                  // Frame: 4-byte big-endian length followed by the payload.
                  byte[] header = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(((byte[])this.captured).length).array();
                  ReflectorClient client = (ReflectorClient)this.argument;
                  byte[] payload = (byte[])this.captured;
                  // Holding the client's monitor keeps header, payload and flush together against
                  // other writers that lock the same client.
                  synchronized(client) {
                     output.write(header);
                     output.write(payload);
                     output.flush();
                  }
               } catch (Exception e) {
                  e.getMessage();
               }

               unit = Unit.INSTANCE;
            }

            return unit;
         }
         case 13: {
            CoroutineHelpers.throwOnFailure(result);
            // One 64 KiB buffer is reused for every datagram; each handled packet gets its own
            // copy trimmed to the received length.
            byte[] buffer = new byte[65536];
            DatagramPacket packet = new DatagramPacket(buffer, 65536);

            // The loop ends when connectPending turns false, the socket closes, or a receive or
            // handler call throws anything but a timeout. A timeout just rechecks the condition.
            while(((ReflectorClient)this.argument).connectPending && !((DatagramSocket)this.captured).isClosed()) {
               try {
                  ((DatagramSocket)this.captured).receive(packet);
                  ((ReflectorClient)this.argument).handleUdpPacket(Arrays.copyOf(buffer, packet.getLength()));
               } catch (SocketTimeoutException e) {
                  continue;
               } catch (Exception e) {
                  break;
               }
            }

            return Unit.INSTANCE;
         }
         case 14: {
            CoroutineHelpers.throwOnFailure(result);
            // The element fetched by ContinuationInterceptor.Key is cast to a dispatcher; a null element throws.
            CoroutineContext.Element element = ((CoroutineScope)this.argument).getCoroutineContext().get(ContinuationInterceptor.Key);
            element.getClass();
            ContextDispatcher dispatcher = (ContextDispatcher)element;
            // Starts PagerEffect undispatched on BackgroundScope with a fresh job and the captured
            // function. While the job state is still a StateHolder2, it blocks on the scope's
            // dispatcher through BlockingRunner. An interrupt restarts the wait; once the job has
            // left that state, its completed value is returned.
            Job2 job = CoroutineHelpers.newJob();
            CoroutineBuilders.launch(BackgroundScope.INSTANCE, dispatcher, CoroutineStart.UNDISPATCHED, new PagerEffect(job, (Function2)this.captured, null, (byte)24));
            Object value;

            while(job.currentState() instanceof StateHolder2) {
               try {
                  if(false) {
                     throw (InterruptedException)null;
                  }

                  value = BlockingRunner.run(dispatcher, new ResumableCoroutine(job, null, (byte)14));
               } catch (InterruptedException e) {
                  continue;
               }

               return value;
            }

            value = job.completedValue();
            return value;
         }
         case 15: {
            CoroutineHelpers.throwOnFailure(result);
            SessionRegistry registry = (SessionRegistry)this.argument;
            // Looks up the session stored under the worker's k key.
            String key = ((SessionWorker)this.captured).k;
            return registry.sessions.get(key);
         }
         default: {
            // Reconciles the client's talker list with a map of callsign statuses.
            Map statuses = (Map)this.argument;
            CoroutineHelpers.throwOnFailure(result);
            ReflectorClient client = (ReflectorClient)this.captured;
            client.getClass();
            statuses.getClass();
            Object state = client.connectionState.getValue();
            ConnectionState connected = ConnectionState.Connected;
            MutableSetting talkGroups = client.talkGroups;
            // Outside the Connected state, any non-empty list is replaced with the empty list.
            if(state != connected) {
               if(!((Collection)talkGroups.getValue()).isEmpty()) {
                  MutableSetting talkGroupsSetting = client.talkGroups;
                  EmptyListValue empty = EmptyListValue.INSTANCE;
                  talkGroupsSetting.getClass();
                  talkGroupsSetting.updateState(null, empty);
               }
            } else {
               Object expected;
               List updated;
               ArrayList merged;
               // The merge is recomputed from the latest list whenever another writer changed
               // talkGroups between the read and the compare-and-set.
               do {
                  Object current;
                  expected = current = talkGroups.getValue();
                  updated = (List)current;
                  merged = new ArrayList();
                  Set present = new LinkedHashSet();

                  // Talkers with no status or an active status stay; those with an inactive status
                  // are dropped.
                  for(TalkerInfo talker : (List<TalkerInfo>)updated) {
                     CallsignStatus status = (CallsignStatus)statuses.get(talker.getCallsign());
                     if(status != null) {
                        if(status.active) {
                           merged.add(talker);
                           present.add(talker.getCallsign());
                        }

                        continue;
                     }

                     merged.add(talker);
                     present.add(talker.getCallsign());
                  }

                  // Active callsigns not yet listed are appended, with their talk group clamped to
                  // at least 0, unless that group is filtered. A list [K1 on 91] with statuses {K1
                  // inactive, K2 active on -5} gives [K2 on 0].
                  for(Map.Entry entry : (Set<Map.Entry>)statuses.entrySet()) {
                     String callsign = (String)entry.getKey();
                     CallsignStatus status = (CallsignStatus)entry.getValue();
                     if(status.active && !present.contains(callsign)) {
                        long talkGroup = Math.max(0, status.talkGroup);
                        if(!client.talkGroupFilter.contains(talkGroup)) {
                           merged.add(new TalkerInfo(callsign, talkGroup, 0L, 4, null));
                        }
                     }
                  }

                  // Keeps the current list when the merge changed nothing.
                  if(merged.size() == updated.size()) {
                     // Talkers compare as sets of callsign and talk group joined with a colon, so
                     // order and duplicates are ignored.
                     ArrayList currentKeys = new ArrayList(CollectionUtils.collectionSizeOrDefault(updated, 10));

                     for(TalkerInfo talker : (List<TalkerInfo>)updated) {
                        currentKeys.add(talker.getCallsign() + ":" + talker.getTalkGroup());
                     }

                     Set currentKeySet = CollectionExtensions.toSet(currentKeys);
                     ArrayList mergedKeys = new ArrayList(CollectionUtils.collectionSizeOrDefault(merged, 10));
                     int size = merged.size();
                     int i = 0;

                     while(i < size) {
                        Object item = merged.get(i);
                        i++;
                        TalkerInfo talker = (TalkerInfo)item;
                        mergedKeys.add(talker.getCallsign() + ":" + talker.getTalkGroup());
                     }

                     if(currentKeySet.equals(CollectionExtensions.toSet(mergedKeys))) {
                        merged = null;
                        // continue jumps to the loop condition, which sets talkGroups to the list
                        // it already holds.
                        continue;
                     }
                  }

                  updated = merged;
               } while(!talkGroups.compareAndSet(expected, updated));

               if(merged != null) {
                  merged.size();
               }
            }

            return Unit.INSTANCE;
         }
      }
   }
}
