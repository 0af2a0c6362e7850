/*
 * Runs one of seventeen unrelated actions, chosen by a byte case id, on three untyped slots.
 * Whoever builds a task picks the case and fills target, source and extra with the types that case
 * casts them to. execute then switches on the id, so a wrong pairing fails only when it runs, with
 * a ClassCastException. The branches cover lease release, scrolling a viewport to requested
 * bounds, nested recomposition, network callback cleanup, image loader setup, scope bookkeeping,
 * map centring, layer shape updates, list paging, settings writes, socket shutdown and connect
 * toggling. Every Throwable from a branch is rethrown without being wrapped.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.view.View;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.managers.Profile;
import com.telririx.svxconnect.pocshare.PocShareSession;

import java.io.File;
import java.net.DatagramSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLSocket;

public final class DispatchTask2 implements BlockingAction {
    public final byte caseId;
    public final Object target;
    public final Object source;
    public final Object extra;

    /**
     * All fields are final, so one task runs the same action on the same objects each time execute
     * is called.
     */
    public DispatchTask2(Object target, Object source, Object extra, byte caseId) {
        this.caseId = caseId;
        this.target = target;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Fixes the case id at 3 and places driver, snapshot and scope in the three slots that case
     * reads.
     */
    public DispatchTask2(CompositionDriver driver, StateSnapshot snapshot, ScopeState scope, ScopeMarker marker) {
        this.caseId = (byte) 3;
        this.target = driver;
        this.source = snapshot;
        this.extra = scope;
    }

    @Override
    public final Object execute() {
        try {
            byte caseId = this.caseId;
            int clipChanged = 0;
            Object result = null;
            Unit unit = Unit.INSTANCE;
            Object extra = this.extra;
            Object source = this.source;
            Object target = this.target;
            switch (caseId) {
                case 0:
                    {
                        Lease lease = (Lease) target;
                        SlotCounter counter = (SlotCounter) source;
                        IntHolder slot = (IntHolder) extra;
                        // The lease is released before the counter changes, whether or not the
                        // slot index still matches.
                        lease.release();
                        AtomicInteger state = (StateWord) counter.state;
                        int slotIndex = slot.value;
                        int current;
                        // Decrement only while bits 27-30 still hold this slot's index.
                        do {
                            // The loop retries when another thread changed the word between get
                            // and compareAndSet; if the index no longer matches, the word is
                            // written back unchanged. Example: with index 5 in those bits and a
                            // low count of 3, slot 5 leaves the count at 2, while slot 4 leaves it
                            // at 3.
                            current = state.get();
                        } while (!state.compareAndSet(current, (current >>> 27 & 0xf) == slotIndex ? current - 1 : current));
                        return unit;
                    }
                case 1:
                    {
                        ViewportNode node = (ViewportNode) target;
                        // Returns null when no bounds are requested; otherwise the bounds are
                        // shifted by the negated offset that scrollOffsetFor computes for them
                        // within the measured size.
                        Bounds bounds = ViewportNode.requestedBounds(node, (LayerCoordinator) source, (BoundsSource) extra);
                        if (bounds != null) {
                            ViewportController container = node.container;
                            // A packed viewport size of -1 means the parents are not placed yet,
                            // and the case reports an illegal state.
                            if (PackedIntSize.isEqual(container.viewportSize, -1L)) {
                                Failures.illegalState("Expected BringIntoViewRequester to not be used before parents are placed.");
                            }
                            // Flipping both sign bits negates the packed x/y offset.
                            result = bounds.translate(container.scrollOffsetFor(bounds, container.measuredSize(), 0L) ^ 0x8000000080000000L);
                        }
                        return result;
                    }
                case 2:
                    {
                        ViewportController controller = (ViewportController) target;
                        ZeroAnimator animator = (ZeroAnimator) source;
                        ScrollAnimator scrollAnimator = (ScrollAnimator) extra;
                        // Requests are taken from the tail of the vector, and the loop stops at
                        // the first one that is not visible, so requests before it stay pending
                        // even if they are visible.
                        RequestQueue queue = controller.requestQueue;
                        // Resume every pending request whose bounds are already visible.
                        while (true) {
                            ObjectVector requests = (ObjectVector) queue.requests;
                            int size = requests.size;
                            if (size == 0) {
                                break;
                            }
                            if (size == 0) {
                                PoolingListener.failNoSuchElement("MutableVector is empty.");
                                return result;
                            }
                            size--;
                            Bounds bounds = (Bounds) ((ViewRequest) requests.items[size]).boundsSource.execute();
                            boolean visible;
                            // A request whose bounds source yields null counts as visible and is
                            // resumed.
                            if (bounds == null) {
                                visible = true;
                            } else {
                                visible = ViewportController.isVisible(controller, bounds, 0L, 0L, 3);
                            }
                            if (!visible) {
                                break;
                            }
                            // The request is removed before its continuation is resumed with Unit,
                            // so the queue no longer holds it when it resumes.
                            ObjectVector remaining = (ObjectVector) queue.requests;
                            ((ViewRequest) remaining.removeAt(remaining.size - 1)).continuation.resumeWith(unit);
                        }
                        // Focus tracking ends once the focused bounds are visible; null focused
                        // bounds leave tracking on.
                        if (controller.trackingFocused) {
                            Bounds bounds = (Bounds) controller.focusedBounds.execute();
                            if (bounds != null && ViewportController.isVisible(controller, bounds, 0L, 0L, 3)) {
                                controller.trackingFocused = false;
                            }
                        }
                        // The destination is recomputed on every run, even when no request was
                        // resumed.
                        animator.value = controller.computeDestination(scrollAnimator, 0L);
                        result = unit;
                        return result;
                    }
                case 3:
                    {
                        CompositionDriver driver = (CompositionDriver) target;
                        StateSnapshot snapshot = (StateSnapshot) source;
                        ScopeState scope = (ScopeState) extra;
                        ChangeRecorder recorder = driver.changeRecorder;
                        StateSnapshot previousSnapshot = recorder.snapshot;
                        // Saves and replaces the recorder snapshot, current scope, group marks and
                        // pending values, then recomposes with recording off. Each swap has its
                        // own finally, so if recompose throws, every field is still restored,
                        // innermost first: the recording flag, then scope, marks and values, then
                        // the snapshot.
                        try {
                            recorder.snapshot = snapshot;
                            ScopeState previousScope = driver.currentScope;
                            int[] previousMarks = driver.groupMarks;
                            ValueList previousValues = driver.pendingValues;
                            // Group marks and pending values are null during the nested pass and
                            // get their outer values back afterwards.
                            driver.groupMarks = null;
                            driver.pendingValues = null;
                            try {
                                driver.currentScope = scope;
                                boolean wasRecording = recorder.recording;
                                try {
                                    recorder.recording = false;
                                    driver.recompose(null, null);
                                } finally {
                                    recorder.recording = wasRecording;
                                }
                            } finally {
                                driver.currentScope = previousScope;
                                driver.groupMarks = previousMarks;
                                driver.pendingValues = previousValues;
                            }
                        } finally {
                            recorder.snapshot = previousSnapshot;
                        }
                        return unit;
                    }
                case 4:
                    {
                        BooleanHolder registered = (BooleanHolder) target;
                        ConnectivityManager manager = (ConnectivityManager) source;
                        ConstraintNetworkCallback callback = (ConstraintNetworkCallback) extra;
                        // The callback is unregistered only if the flag shows it was registered;
                        // the flag itself is left unchanged.
                        if (registered.value) {
                            Logger.get().debug(NetworkConstraints.TAG, "NetworkRequestConstraintController unregister callback");
                            manager.unregisterNetworkCallback(callback);
                        }
                        return unit;
                    }
                case 5:
                    {
                        LazyHolder lazyState = (LazyHolder) target;
                        ImageLoaderCore loader = (ImageLoaderCore) source;
                        LoaderListener listener = (LoaderListener) extra;
                        // The loader state and memory cache come from getValue on lazy holders;
                        // each call returns a new LoaderSession with a new CacheBinding over them.
                        LoaderState value = (LoaderState) lazyState.getValue();
                        CacheBinding binding = new CacheBinding((MemoryCacheStore) loader.config.memoryCacheLazy.getValue(), value);
                        return new LoaderSession(loader, value, listener, binding);
                    }
                case 6:
                    {
                        BinaryAction action = (BinaryAction) target;
                        ObjectHolder holder = (ObjectHolder) source;
                        ScopeKey key = (ScopeKey) extra;
                        ScopeOwner owner = (ScopeOwner) holder.value;
                        KeyedMap scopeMap = owner.scopeMap;
                        // The owner's scope map is created on first use, and a missing entry for
                        // the key is created and stored before use, so the action always receives
                        // a non-null entry.
                        if (scopeMap == null) {
                            long[] emptyGroup = ScatterMapDefaults.emptyGroup;
                            scopeMap = new KeyedMap();
                            owner.scopeMap = scopeMap;
                        }
                        Object existing = scopeMap.get(key);
                        if (existing == null) {
                            existing = new ScopeEntry(owner);
                            scopeMap.set(key, existing);
                        }
                        ScopeEntry entry = (ScopeEntry) existing;
                        // The entry's dirty flag is cleared before the action runs, so the action
                        // may set it again.
                        entry.dirty = false;
                        action.invoke(entry, key);
                        return unit;
                    }
                case 7:
                    {
                        ObservableState mapState = (MutableValueState) target;
                        ServiceRegistry registry = (ServiceRegistry) source;
                        SearchState search = (SearchState) extra;
                        MapController map = (MapController) mapState.getValue();
                        Location location = (Location) ((LocationService) registry.locationService).tracker.lastLocation.getValue();
                        // Nothing happens until both a map controller and a last known location
                        // exist; then the search is cleared and the camera moves to the location
                        // at the zoom taken from settings.
                        if (map != null && location != null) {
                            int zoom = ((Number) ((AppSettings) registry.settings).mapZoom.getValue()).intValue();
                            search.query = "";
                            search.active = false;
                            MapCamera.moveTo(map, MapCamera.position(location.getLatitude(), location.getLongitude(), zoom), true);
                        }
                        return unit;
                    }
                case 8:
                    {
                        UnaryAction block = (UnaryAction) target;
                        LayerCoordinator coordinator = (LayerCoordinator) source;
                        BooleanHolder needsDraw = (BooleanHolder) extra;
                        LayerScope scope = LayerCoordinator.sharedLayerScope;
                        // The block writes into the one static layer scope, whose shape, clip and
                        // outline are read right after it returns.
                        block.invoke(scope);
                        boolean sameShape = Equality.same(coordinator.layerShape, scope.shape);
                        if (coordinator.layerClip != scope.clip) {
                            clipChanged = 1;
                        }
                        ShapeOutline outline = scope.outline = scope.shape.createOutline(scope.size, scope.layoutDirection, scope.density);
                        boolean sameBounds = Equality.same(coordinator.outlineBounds, outline.bounds());
                        // needsDraw is true when the new outline bounds differ from the stored
                        // ones, and it is set before the stored bounds are updated.
                        needsDraw.value = !sameBounds;
                        if (!sameShape || clipChanged != 0 || !sameBounds) {
                            coordinator.layerShape = scope.shape;
                            coordinator.layerClip = scope.clip;
                            ShapeOutline currentOutline = scope.outline;
                            Bounds rounded = Bounds.ZERO;
                            Bounds outlineBounds;
                            // A missing outline or missing outline bounds stores Bounds.ZERO; the
                            // same value is the fallback for the rounded bounds.
                            if (currentOutline == null || (outlineBounds = currentOutline.bounds()) == null) {
                                outlineBounds = rounded;
                            }
                            coordinator.outlineBounds = outlineBounds;
                            ShapeOutline latestOutline = scope.outline;
                            if (latestOutline != null) {
                                Bounds latestBounds = latestOutline.bounds();
                                if (latestBounds != null) {
                                    IntBounds intBounds = RectRounding.toIntBounds(latestBounds);
                                    rounded = new Bounds(intBounds.left, intBounds.top, intBounds.right, intBounds.bottom);
                                }
                            }
                            coordinator.roundedBounds = rounded;
                            // The layer is invalidated only after the first run, and then only if
                            // the clip flag changed or a clipped layer got a new shape. Example:
                            // on a later run with clip still true and a new shape, it invalidates;
                            // with clip false and a new shape, it doesn't.
                            if (coordinator.layerInitialized && (clipChanged != 0 || coordinator.layerClip && !sameShape)) {
                                coordinator.layoutNode.invalidateLayer();
                            }
                        }
                        // Set on every run, so the first run stores its values but never
                        // invalidates.
                        coordinator.layerInitialized = true;
                        return unit;
                    }
                case 9:
                    {
                        LineMarker marker = (LineMarker) target;
                        LineBuffer buffer = (LineBuffer) source;
                        PageSource pages = (PageSource) extra;
                        // With a marker, the buffer is first moved by the marker's position minus
                        // the current offset before entries are collected.
                        if (marker != null) {
                            buffer.seek(buffer.positionOf(marker) - buffer.offset);
                        }
                        List entries = LineCollector.collect(buffer, null, buffer.offset, null);
                        ListEntry last = (ListEntry) CollectionUtil.lastOrNull(entries);
                        Integer groupId;
                        if (last != null) {
                            groupId = last.groupId;
                        } else {
                            groupId = null;
                        }
                        List following = pages.entriesAfter(groupId);
                        // When the last collected entry has a group id, the first following entry
                        // is replaced by one with the same index, no second value and that group
                        // id. Example: last group 7 and following [h(index 3), a, b] give
                        // [ListEntry(3, null, 7), a, b].
                        if (groupId != null && !following.isEmpty()) {
                            ListEntry head = (ListEntry) CollectionUtil.first(following);
                            List rest = CollectionUtil.tail(following);
                            int headIndex = head.index;
                            following = CollectionUtil.plus(ShapeOutline.listOf(new ListEntry(headIndex, null, groupId)), rest);
                        }
                        // The result joins the collected entries with the following ones and
                        // carries the page source's hasMore flag.
                        return new ItemList(CollectionUtil.plus(entries, following), pages.hasMore());
                    }
                case 10:
                    return PocShareSession.applyResult((PocShareSession) target, (ObjectHolder) source, (String) extra);
                case 11:
                    {
                        UnaryAction action = (UnaryAction) target;
                        ChoiceItem choice = (ChoiceItem) source;
                        MutableValueState visible = (MutableValueState) extra;
                        // The action runs before visible is set to false, so if it throws, the
                        // state stays as it was.
                        action.invoke(choice.value);
                        visible.setValue(Boolean.FALSE);
                        return unit;
                    }
                case 12:
                    {
                        AppSettings settings = (AppSettings) target;
                        String callsign = (String) source;
                        String email = (String) extra;
                        // The callsign is written before the e-mail.
                        settings.callsign.set(callsign);
                        settings.email.set(email);
                        return unit;
                    }
                case 13:
                    {
                        Context context = (Context) target;
                        AppSettings settings = (AppSettings) source;
                        MutableValueState counter = (MutableValueState) extra;
                        int flags = App.NO_FLAGS;
                        // The credential directory of the current profile is deleted with its
                        // contents and recreated empty.
                        File file = CredentialPaths.directoryFor(context, ((Profile) AppContainers.from(context).services.profiles.current.getValue()).profileId);
                        FileUtils.deleteRecursively(file);
                        file.mkdirs();
                        MutableSetting channelName = settings.channelName;
                        channelName.getClass();
                        // Channel name and sort are reset to empty strings, then the counter goes
                        // up by one, for example from 2 to 3.
                        channelName.replace(null, "");
                        MutableSetting channelSort = settings.channelSort;
                        channelSort.getClass();
                        channelSort.replace(null, "");
                        counter.setValue(((Number) counter.getValue()).intValue() + 1);
                        return unit;
                    }
                case 14:
                    {
                        DatagramSocket datagramSocket = (DatagramSocket) target;
                        Socket socket = (Socket) source;
                        Socket sslSocket = (SSLSocket) extra;
                        // Each close step has its own try, so one failure doesn't skip the rest;
                        // null sockets are skipped.
                        if (datagramSocket != null) {
                            try {
                                datagramSocket.close();
                            } catch (Exception ignored) {}
                        }
                        if (socket != null) {
                            try {
                                // SO_LINGER on with a zero timeout makes close reset the TCP
                                // connection and drop unsent data instead of closing normally.
                                socket.setSoLinger(true, 0);
                            } catch (Exception ignored) {}
                        }
                        if (socket != null) {
                            try {
                                socket.shutdownInput();
                            } catch (Exception ignored) {}
                        }
                        if (socket != null) {
                            try {
                                socket.shutdownOutput();
                            } catch (Exception ignored) {}
                        }
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (Exception ignored) {}
                        }
                        if (sslSocket != null) {
                            try {
                                sslSocket.close();
                            } catch (Exception ignored) {}
                        }
                        return unit;
                    }
                case 15:
                    {
                        ConnectionScreen screen = (ConnectionScreen) target;
                        ConnectionManager connection = (ConnectionManager) ((ServiceRegistry) source).connection;
                        // Only the Disconnected status connects; every other status disconnects,
                        // so the case works as a toggle.
                        if ((ConnectionStatus) ((MutableValueState) extra).getValue() == ConnectionStatus.Disconnected) {
                            screen.getClass();
                            ConnectionManager.connect(connection);
                        } else {
                            ConnectionManager.disconnect(connection, false, 3);
                        }
                        return unit;
                    }
                default:
                    {
                        // Case ids above 15 and negative ids land here: the view's attach listener
                        // is removed and the pooling listener is dropped from the view's listener
                        // holder.
                        View view = (HostView) target;
                        AttachListener listener = (AttachListener) source;
                        PoolingListener poolingListener = (PoolingListener) extra;
                        view.removeOnAttachStateChangeListener(listener);
                        UiHelpers.listenerHolder(view).listeners.remove(poolingListener);
                        return unit;
                    }
            }
        } catch (Throwable undeclared$) {
            // Rethrows any Throwable, checked ones included, without wrapping; the throw here is
            // never reached because rethrow$ always throws.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T, inferred as RuntimeException at the call site, lets a checked
     * exception leave execute without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
