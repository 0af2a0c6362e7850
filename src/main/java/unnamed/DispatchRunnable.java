/*
 * Runs one of many small UI and background jobs chosen by a byte code. The constructor stores a
 * target object and a kind; run() switches on the kind, casts the target to the type that branch
 * expects and does its work. The jobs cover Compose semantics and content-capture checks, ending
 * action modes, pending runnables, emoji font loading, cancelling tasks, tap and lifecycle
 * handling, showing the soft keyboard and draining queued IME requests. Kinds 13 and up, and any
 * negative byte, fall to the default branch, which treats the target as a TextInputSession. A
 * non-null target of the wrong type for its kind fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.ActionMode;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telririx.svxconnect.MainActivity;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run(); values 0 through 12 have their own case, and every other
     * value uses the text input branch.
     */
    public final byte kind;
    /**
     * Only case 8 checks it for null before use.
     */
    public final Object target;

    public DispatchRunnable(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        Object target = this.target;
        switch (b) {
            case 0:
                ((ScheduledCallback) target).execute();
                return;
            case 1: {
                ComposeOwner owner = (ComposeOwner) target;
                // Each step gets its own trace section, which finally closes even if the step
                // throws.
                Trace.beginSection("Compose:semantics:measureAndLayout");
                try {
                    owner.rootView.measureAndLayout(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("Compose:semantics:checkForSemanticsChanges");
                try {
                    owner.checkForSemanticsChanges();
                } finally {
                    Trace.endSection();
                }
                // Cleared only after both steps return; if either throws, the flag stays set.
                owner.semanticsCheckPending = false;
                return;
            }
            case 2: {
                ContentCaptureOwner owner2 = (ContentCaptureOwner) target;
                // When capture is disabled nothing runs, and checkPending is left unchanged.
                boolean enabled = owner2.isContentCaptureEnabled();
                ComposeHostView view = owner2.view;
                if (enabled) {
                    Trace.beginSection("ContentCapture:changeChecker");
                    try {
                        // Layout is brought up to date before the tracked ids are compared with
                        // currentNodes().
                        view.measureAndLayout(true);
                        IntSparseSet intSparseSet = owner2.trackedIds;
                        int[] elements = intSparseSet.elements;
                        long[] jArr = intSparseSet.metadata;
                        int length = jArr.length - 2;
                        if (length >= 0) {
                            int i2 = 0;
                            // walk the occupied slots of the id set, eight per metadata word
                            while (true) {
                                long j = jArr[i2];
                                // A word whose test gives the full high-bit mask is skipped
                                // without looking at its bytes.
                                if ((~j << 7 & j & 0x8080808080808080L) != -9187201950435737472L) {
                                    // Full words give 8 slots; for the last word i2 == length, so
                                    // ~0 >>> 31 is 1 and only 7 slots are read. Example: i2 = 2
                                    // and length = 5 give ~(-3) = 2, and 2 >>> 31 = 0, so 8.
                                    int i3 = 8 - (~(i2 - length) >>> 31);
                                    for (int i4 = 0; i4 < i3; i4++) {
                                        // A control byte below 128 marks an occupied slot whose
                                        // element is a tracked id.
                                        if ((0xffL & j) < 128L) {
                                            int id = elements[(i2 << 3) + i4];
                                            // currentNodes() is called again for each id; an id
                                            // missing from it queues a disappear event stamped
                                            // with the owner's timestamp and sends one signal per
                                            // event.
                                            if (!owner2.currentNodes().contains(id)) {
                                                owner2.pendingEvents.add(new ViewDisappearEvent(id, owner2.timestamp, ContentCaptureEventType.VIEW_DISAPPEAR, null));
                                                owner2.eventSignal.send(UnitValue.INSTANCE);
                                            }
                                        }
                                        j >>= 8;
                                    }
                                    if (i3 != 8) {
                                        break;
                                    }
                                }
                                if (i2 == length) {
                                    break;
                                }
                                i2++;
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents");
                        try {
                            // Appear events compare the current root against previousTree before
                            // the tracked set and snapshot are replaced below, so the comparison
                            // still sees the old state.
                            owner2.sendAppearEvents(view.getSemanticsOwner().rootNode(), owner2.previousTree);
                        } finally {
                            Trace.endSection();
                        }
                        owner2.updateTrackedNodes(owner2.currentNodes());
                        owner2.updateSemanticsSnapshot();
                        // Reached only if every step above returned without throwing.
                        owner2.checkPending = false;
                    } finally {
                        Trace.endSection();
                    }
                }
                return;
            }
            case 3: {
                ActionMode actionMode = ((LegacyActionModeCallback) target).actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                return;
            }
            case 4: {
                PendingRunnableHolder holder = (PendingRunnableHolder) target;
                Runnable runnable = holder.pendingRunnable;
                if (runnable != null) {
                    // The holder is cleared only after the runnable returns, so a runnable that
                    // throws stays pending.
                    runnable.run();
                    holder.pendingRunnable = null;
                }
                return;
            }
            case 5:
                FontLoaderHelper.runPending((FontLoaderHelper) target);
                return;
            case 6: {
                FontMetadataLoader loader = (FontMetadataLoader) target;
                // Stops early, without fetching, when no callback is registered at this moment.
                synchronized (loader.lock) {
                    if (loader.callback == null) {
                        return;
                    }
                }
                Throwable error;
                try {
                    FetchedFont font = loader.fetchFont();
                    int resultCode = font.resultCode;
                    if (resultCode == 2) {
                        synchronized (loader.lock) {
                        }
                    }
                    // Any nonzero result code, including 2, becomes an exception that the outer
                    // catch routes to onFailed.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadata metadata;
                    try {
                        int traceFlag = EmojiCompatTrace.TRACE_FLAG;
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        Context context = loader.context;
                        FetchedFont[] fonts = new FetchedFont[]{font};
                        TypefaceBuilder builder = TypefaceFactory.IMPL;
                        Trace.beginSection(TraceUtil.sectionName("TypefaceCompat.createFromFontInfo"));
                        Typeface typeface;
                        try {
                            // Typeface creation has its own nested trace section, which closes
                            // before the font file is mapped.
                            typeface = TypefaceFactory.IMPL.createFromFontInfo(context, fonts);
                        } finally {
                            Trace.endSection();
                        }
                        MappedByteBuffer buffer = FontFileMapper.map(loader.context, font.uri);
                        // Both the typeface and the mapped buffer are needed to build metadata; if
                        // either is null, a failure is reported.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        // Each catch ends the section its block opened and rethrows, so every
                        // begun trace section is ended on the failure path too.
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadata = new EmojiMetadata(typeface, MetadataParser.parse(buffer));
                        } catch (Throwable th) {
                            int flag = EmojiCompatTrace.TRACE_FLAG;
                            Trace.endSection();
                            throw th;
                        }
                        Trace.endSection();
                    } catch (Throwable th) {
                        int flag = EmojiCompatTrace.TRACE_FLAG;
                        Trace.endSection();
                        throw th;
                    }
                    Trace.endSection();
                    // The callback is read again under the lock rather than reused from the early
                    // check, and it is checked for null again.
                    synchronized (loader.lock) {
                        LoaderCallback callback = loader.callback;
                        if (callback != null) {
                            callback.onLoaded(metadata);
                        }
                    }
                    loader.cleanUp();
                    return;
                } catch (Throwable th) {
                    error = th;
                }
                synchronized (loader.lock) {
                    LoaderCallback callback = loader.callback;
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                }
                // cleanUp runs on both the success path and the failure path.
                loader.cleanUp();
                return;
            }
            case 7: {
                // An empty list does nothing; if there is a first element, it is dereferenced and
                // then Failures.raise is called.
                Iterator iterator = ((ArrayList) ((ListHolder) target).items).iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    Failures.raise();
                }
                return;
            }
            case 8: {
                CancellableTask task = (CancellableTask) target;
                if (task != null) {
                    // A null target is tolerated here; cancel receives a null argument.
                    task.cancel(null);
                }
                return;
            }
            case 9: {
                MainActivity mainActivity2 = (MainActivity) target;
                TapGestureDetector tapGestureDetector = mainActivity2.pttGestureDetector;
                // A missing detector counts as no gesture; only a SINGLE result flushes pending
                // keys.
                if ((tapGestureDetector != null ? tapGestureDetector.onWaitOver() : null) == TapGestureDetector.GestureEvent.SINGLE) {
                    mainActivity2.flushPendingKeys();
                }
                return;
            }
            case 10: {
                LifecycleObserverState lifecycleObserverState = (LifecycleObserverState) target;
                EventRegistry registry = lifecycleObserverState.registry;
                // ON_PAUSE is sent when nothing is resumed, and ON_STOP only when nothing is
                // started and a pause has been sent, now or earlier. Example: resumedCount 0 and
                // startedCount 0 send ON_PAUSE then ON_STOP; resumedCount 1 with pauseSent false
                // sends nothing.
                if (lifecycleObserverState.resumedCount == 0) {
                    lifecycleObserverState.pauseSent = true;
                    registry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (lifecycleObserverState.startedCount == 0 && lifecycleObserverState.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    lifecycleObserverState.stopSent = true;
                }
                return;
            }
            case 11:
                HandlerHelper.dispatch((HandlerHelper) target);
                return;
            case 12: {
                View view = (View) target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            default: {
                TextInputSession textInputSession = (TextInputSession) target;
                ImeCallbacks imeCallbacks = textInputSession.inputState;
                // Cleared before any of the early returns below.
                textInputSession.pendingTask = null;
                ImeRequestQueue imeRequestQueue = textInputSession.eventQueue;
                View view2 = textInputSession.view;
                // When another text editor holds focus, queued requests are dropped without acting
                // on them.
                if (!view2.isFocused()) {
                    View focused = view2.getRootView().findFocus();
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        imeRequestQueue.clear();
                        return;
                    }
                }
                Object[] requests = imeRequestQueue.requests;
                int count = imeRequestQueue.size;
                Object restartRequest = null;
                Boolean showKeyboard = null;
                // Ordinals 0 and 1 set both the restart choice and the keyboard choice to true or
                // false. Ordinals 2 and 3 set only the keyboard choice, to whether the request is
                // ShowKeyboard, and are ignored once restart is false. Later requests override
                // earlier ones.
                for (int i = 0; i < count; i++) {
                    ImeRequestType request = (ImeRequestType) requests[i];
                    int ordinal = request.ordinal();
                    if (ordinal == 0) {
                        showKeyboard = Boolean.TRUE;
                        restartRequest = showKeyboard;
                    } else if (ordinal == 1) {
                        showKeyboard = Boolean.FALSE;
                        restartRequest = showKeyboard;
                    } else if (ordinal == 2 || ordinal == 3) {
                        if (!Equality.areEqual(restartRequest, Boolean.FALSE)) {
                            showKeyboard = request == ImeRequestType.ShowKeyboard;
                        }
                    } else {
                        // An unknown ordinal returns without clearing the queue or acting on any
                        // request.
                        Failures.noWhenBranchMatched();
                        return;
                    }
                }
                imeRequestQueue.clear();
                // A true restart happens before the keyboard change, and a false one after it.
                // Example: a request of ordinal 1 followed by one of ordinal 2 or 3 leaves both
                // choices false, so the keyboard is hidden and then input restarts.
                if (Equality.areEqual(restartRequest, Boolean.TRUE)) {
                    ((InputMethodManager) ((LazyRef) imeCallbacks.inputMethodManager).getValue()).restartInput((View) imeCallbacks.view);
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((KeyboardController) ((CallbackHolder) imeCallbacks.keyboardHolder).controller).show();
                    } else {
                        ((KeyboardController) ((CallbackHolder) imeCallbacks.keyboardHolder).controller).hide();
                    }
                }
                if (Equality.areEqual(restartRequest, Boolean.FALSE)) {
                    ((InputMethodManager) ((LazyRef) imeCallbacks.inputMethodManager).getValue()).restartInput((View) imeCallbacks.view);
                }
                return;
            }
        }
    }
}
