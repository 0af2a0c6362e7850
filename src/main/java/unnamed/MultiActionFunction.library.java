// The library kinds R8 merged into MultiActionFunction, as they stood there: 0 slider drag
// tracking, 1-3 popup positioning and state, the default the text cursor drawing. The real
// library holds them, so this file stays out of the build; MultiActionFunction.java keeps kind 4,
// the Settings tab's profile delete.
package unnamed;

public final class MultiActionFunction implements Function1Like {
    public MultiActionFunction(PopupHostView popupView, BlockingAction action, ProfileState profileState, String str, LayoutDirection layoutDirection) {
        this.kind = (byte) 2;
        this.owner = popupView;
        this.context = action;
        this.profile = profileState;
        this.extra = str;
        this.holder = layoutDirection;
    }

            case 0:
                RegistrationHandle registrationHandle = (RegistrationHandle) this.owner;
                Registry registry = (Registry) this.context;
                Callback callback = (Callback) this.profile;
                ListenerHolder listenerHolder = new ListenerHolder((MutableValueState) this.holder, (byte) 0);
                Bundle bundle = registry.pendingResults;
                key = (String) this.extra;
                // The key has to be registered before the callback is stored so that later lookups
                // by key find it.
                registry.registerKey(key);
                registry.callbacks.put(key, new CallbackEntry(listenerHolder, callback));
                linkedHashMap = registry.parsedPendingResults;
                // A pending result that was already parsed is consumed once: it is removed before
                // being delivered.
                if (linkedHashMap.containsKey(key)) {
                    result = linkedHashMap.get(key);
                    linkedHashMap.remove(key);
                    listenerHolder.onResult(result);
                }
                // A result saved before the callback was registered is delivered now.
                SavedValue saved = (SavedValue) ScopeLauncher.readFromBundle(key, bundle);
                if (saved != null) {
                    bundle.remove(key);
                    int resultCode = saved.resultCode;
                    result = callback.parseResult(saved.data, resultCode);
                    listenerHolder.onResult(result);
                }
                // The returned cleanup task runs when the registration is disposed.
                registrationHandle.launcher = new RegistryLauncher(registry, key, callback, (byte) 1);
                return new CleanupTask(registrationHandle, (byte) 0);
            case 1:
                ScopeState scopeState = (ScopeState) this.owner;
                LayoutConfig layoutConfig = (LayoutConfig) this.context;
                SourceState sourceState = (SourceState) this.extra;
                ConfigState configState = (ConfigState) this.profile;
                Function1Like block = (Function1Like) this.holder;
                ConnectionSnapshot connectionSnapshot = (ConnectionSnapshot) obj;
                Label label = layoutConfig.label;
                connectionSnapshot.scope = scopeState;
                connectionSnapshot.source = sourceState;
                connectionSnapshot.config = configState;
                connectionSnapshot.block = block;
                // A null label clears title, subtitle and palette, rather than leaving the earlier
                // values in place.
                connectionSnapshot.title = label != null ? label.title : null;
                connectionSnapshot.subtitle = label != null ? label.subtitle : null;
                connectionSnapshot.palette = label != null ? (PaletteItem) MathUtils.lookup(label, Ordering.PALETTE) : null;
                break;
            case 2:
                PopupHostView popupView = (PopupHostView) this.owner;
                BlockingAction action = (BlockingAction) this.context;
                ProfileState profileState = (ProfileState) this.profile;
                String str = (String) this.extra;
                LayoutDirection layoutDirection = (LayoutDirection) this.holder;
                // The view has to be attached to the window manager before content is set; the
                // cleanup task returned afterwards undoes the attachment.
                popupView.windowManager.addView(popupView, popupView.layoutParams);
                popupView.setContent(action, profileState, str, layoutDirection);
                return new CleanupTask(popupView, (byte) 2);
            case 3:
                SliderRange range = (SliderRange) this.owner;
                SliderInfoRef infoRef = (SliderInfoRef) this.context;
                FloatHolder floatHolder = (FloatHolder) this.extra;
                LinearScale scale = (LinearScale) this.profile;
                BooleanRef ref = (BooleanRef) this.holder;
                float floatValue = ((Float) obj).floatValue();
                SliderInfo sliderInfo = SliderRange.find(range.tracked);
                if (sliderInfo != null) {
                    SliderEdge edge = range.edge;
                    long j = sliderInfo.uptime;
                    long j2 = sliderInfo.position;
                    ((Interpolator) edge.xTracker).addDataPoint(Float.intBitsToFloat((int) (j2 >> 32)), j);
                    ((Interpolator) edge.yTracker).addDataPoint(Float.intBitsToFloat((int) (j2 & 4294967295L)), j);
                    SliderInfo merged = ((SliderInfo) infoRef.value).merge(sliderInfo);
                    infoRef.value = merged;
                    float f = scale.toValue(scale.project(merged.position));
                    floatHolder.value = f;
                    // Records whether the projected value moved away from the incoming value by
                    // more than the near-zero tolerance.
                    ref.value = !SettingKeys.isNearZero(f - floatValue);
                }
                // Returns true only when a tracked pointer was found.
                if (sliderInfo != null) {
                    return true;
                }
                return false;
            default:
                StateFlowHolder cursorState = (StateFlowHolder) this.owner;
                Converter converter = (Converter) this.context;
                ScopeState scopeState2 = (ScopeState) this.extra;
                ActionOwner actionOwner = (ActionOwner) this.profile;
                Decoration decoration = (Decoration) this.holder;
                DrawScope $this$drawWithCache = (DrawScope) obj;
                $this$drawWithCache.prepare();
                DrawState drawState = $this$drawWithCache.drawState;
                float currentCharScale = cursorState.scaleState.getScale();
                // A scale of 0 means the cursor is hidden, so nothing is drawn.
                if (currentCharScale != 0.0f) {
                    long selection = scopeState2.selection;
                    int noneFlag = Flags.NONE;
                    int offset = converter.toTransformed((int) (selection >> 32));
                    Bounds layoutResult = actionOwner.currentResult();
                    Metrics bounds = layoutResult != null ? layoutResult.layout.cursorRect(offset) : new Metrics(0.0f, 0.0f, 0.0f, 0.0f);
                    // Stroke width is 2 dp floored to whole pixels, with a minimum of 1 px; for
                    // example 2.625 px gives 2.
                    float verticalLineHalfWidth = (float) Math.floor($this$drawWithCache.toPx(2.0f));
                    float computedLeftOffset = verticalLineHalfWidth < 1.0f ? 1.0f : verticalLineHalfWidth;
                    float halfWidth = computedLeftOffset / 2.0f;
                    // X is clamped so the whole stroke stays within the drawing width: it is kept
                    // at least halfWidth from either edge.
                    float computeLineX = bounds.left + halfWidth;
                    float maxX = Float.intBitsToFloat((int) (drawState.getSize() >> 32)) - halfWidth;
                    if (computeLineX > maxX) {
                        computeLineX = maxX;
                    }
                    if (computeLineX < halfWidth) {
                        computeLineX = halfWidth;
                    }
                    // Odd stroke widths are centred on half pixels so the line stays sharp.
                    float snappedLineX = ((int) computedLeftOffset) % 2 == 1 ? ((float) Math.floor(computeLineX)) + 0.5f : (float) Math.rint(computeLineX);
                    long snappedLineX2 = ((long) Float.floatToRawIntBits(snappedLineX)) << 32;
                    float centeredTopY = bounds.top;
                    // Line endpoints are packed as (x bits << 32) | y bits, with the same x for
                    // top and bottom.
                    long snappedTopY = snappedLineX2 | (Float.floatToRawIntBits(centeredTopY) & 0xFFFFFFFFL);
                    long snappedLineX3 = ((long) Float.floatToRawIntBits(snappedLineX)) << 32;
                    float clampedBottomY = bounds.bottom;
                    long bottom = snappedLineX3 | (Float.floatToRawIntBits(clampedBottomY) & 0xFFFFFFFFL);
                    Canvas canvasRef = drawState.drawParams.canvas;
                    SessionParams paint = drawState.strokePaint;
                    if (paint == null) {
                        paint = Factories.newParams();
                        paint.setStyle(1);
                        drawState.strokePaint = paint;
                    }
                    Paint nativePaint = (Paint) paint.nativePaint;
                    decoration.applyTo(currentCharScale, drawState.getSize(), paint);
                    // Each paint property is written only when it differs, so the cached paint
                    // avoids redundant native updates.
                    if (!ValueComparer.areEqual((Fill) paint.fill, null)) {
                        paint.setFill(null);
                    }
                    if (paint.blendMode != 3) {
                        paint.setBlendMode(3);
                    }
                    if (nativePaint.getStrokeWidth() != computedLeftOffset) {
                        paint.setStrokeWidth(computedLeftOffset);
                    }
                    if (nativePaint.getStrokeMiter() != 4.0f) {
                        nativePaint.setStrokeMiter(4.0f);
                    }
                    if (paint.getStrokeCap() != 0) {
                        paint.setStrokeCap(0);
                    }
                    if (paint.getStrokeJoin() != 0) {
                        paint.setStrokeJoin(0);
                    }
                    if (!nativePaint.isFilterBitmap()) {
                        paint.setFilterQuality(1);
                    }
                    canvasRef.drawLine(snappedTopY, bottom, paint);
                    break;
                }
        }
    }
}
