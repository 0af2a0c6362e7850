package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.telririx.svxconnect.managers.Profile;
import com.telririx.svxconnect.pocshare.ShareRecord;

import java.util.List;

/**
 * Two bodies share this class, chosen by kind. Kind 0 applies one widget modifier element to
 * RemoteViews and refs. Kind 1 composes the profile list. The generic fields hold different types
 * in each kind.
 */
public final class WidgetLambda implements SuspendFunction2 {
    public final Object clickable;
    public final Context context;
    public final Object sizeState;
    public final Object backgroundState;
    public final Object paddingState;
    public final Object alphaState;
    public final Object fillState;
    public final Object views;
    public final Object state;
    public final byte kind;

    /**
     * Kind 1 constructor. Each state and service is stored in a generic field and cast back in the
     * default branch.
     */
    public WidgetLambda(MutableValueState clickable, CoroutineScope sizeState,
                                        Context context, AppCoordinator backgroundState, MutableValueState paddingState,
                                        MutableValueState alphaState, MutableValueState fillState, MutableValueState views,
                                        MutableValueState state) {
        this.kind = (byte) 1;
        this.clickable = clickable;
        this.sizeState = sizeState;
        this.context = context;
        this.backgroundState = backgroundState;
        this.paddingState = paddingState;
        this.alphaState = alphaState;
        this.fillState = fillState;
        this.views = views;
        this.state = state;
    }

    @Override
    public final Object invoke(final Object first, Object second) {
        byte kind = this.kind;
        final Context context = this.context;
        Unit unit = Unit.INSTANCE;
        final Object state = this.state;
        final Object views = this.views;
        final Object fillState = this.fillState;
        final Object alphaState = this.alphaState;
        final Object paddingState = this.paddingState;
        final Object backgroundState = this.backgroundState;
        final Object sizeState = this.sizeState;
        final Object clickable = this.clickable;
        switch (kind) {
            case 0: {
                ContextRef clickableRef = (ContextRef) clickable;
                ContextRef widthRef = (ContextRef) sizeState;
                ContextRef heightRef = (ContextRef) backgroundState;
                RemoteViews remoteViews = (RemoteViews) views;
                InsertedViewInfo insertedViewInfo = (InsertedViewInfo) state;
                ContextRef paddingRef = (ContextRef) paddingState;
                ContextRef visibilityRef = (ContextRef) alphaState;
                ContextRef semanticsRef = (ContextRef) fillState;

                // Each call handles one element, and the refs collect results across calls. For
                // clickable, width, height and semantics, a later element replaces an earlier one.
                final SuspendBody modifier = (SuspendBody) second;
                if (modifier instanceof ActionElement) {
                    if (clickableRef.value != null) {
                        // Only the last clickable is kept, and a repeat is logged.
                        Log.w("GlanceAppWidget", "More than one clickable defined on the same GlanceModifier, only the last one will be used.");
                    }
                    clickableRef.value = modifier;
                } else if (modifier instanceof WidthElement) {
                    widthRef.value = modifier;
                } else if (modifier instanceof HeightElement) {
                    heightRef.value = modifier;
                } else if (modifier instanceof BackgroundElement) {
                    BackgroundElement bgMod = (BackgroundElement) modifier;
                    int viewId = insertedViewInfo.mainViewId;
                    if (bgMod instanceof BackgroundElement) {
                        ColorSource source = bgMod.colorSource;
                        if (source instanceof FixedColor) {
                            remoteViews.setInt(viewId, "setBackgroundColor", ColorConversions.toArgb(((FixedColor) source).color));
                        } else if (source instanceof ResourceColor) {
                            int resId = ((ResourceColor) source).resId;
                            // From API 31 the resource is applied as a color. Below that it is set
                            // as a background resource.
                            if (Build.VERSION.SDK_INT >= 31) {
                                RemoteViewsColors.setColorResource(remoteViews, viewId, "setBackgroundColor", resId);
                            } else {
                                remoteViews.setInt(viewId, "setBackgroundResource", resId);
                            }
                        } else if (source instanceof DayNightColor) {
                            // Below API 31 the day or night color is picked once here from the
                            // current uiMode (UI_MODE_NIGHT_MASK equal to UI_MODE_NIGHT_YES).
                            if (Build.VERSION.SDK_INT >= 31) {
                                DayNightColor dayNight = (DayNightColor) source;
                                RemoteViewsColors.setDayNightColor(remoteViews, viewId, "setBackgroundColor", ColorConversions.toArgb(dayNight.day), ColorConversions.toArgb(dayNight.night));
                            } else {
                                DayNightColor dayNight = (DayNightColor) source;
                                boolean nightMode = (context.getResources().getConfiguration().uiMode & 48) == 32;
                                remoteViews.setInt(viewId, "setBackgroundColor", ColorConversions.toArgb(nightMode ? dayNight.night : dayNight.day));
                            }
                        } else {
                            Log.w("GlanceAppWidget", "Unexpected background color modifier: " + source);
                        }
                    } else {
                        Failures.noWhenBranchMatched();
                        unit = null;
                    }
                } else if (modifier instanceof PaddingElement) {
                    // Paddings add up side by side. For example, left 4 followed by left 8 stores
                    // left 12.
                    PaddingElement padding = (PaddingElement) paddingRef.value;
                    if (padding != null) {
                        PaddingElement added = (PaddingElement) modifier;
                        padding = new PaddingElement(padding.left.plus(added.left), padding.start.plus(added.start), padding.top.plus(added.top), padding.right.plus(added.right), padding.end.plus(added.end), padding.bottom.plus(added.bottom));
                    } else {
                        padding = (PaddingElement) modifier;
                    }
                    paddingRef.value = padding;
                } else if (modifier instanceof VisibilityElement) {
                    visibilityRef.value = ((VisibilityElement) modifier).visibility;
                } else if (!(modifier instanceof WidgetBackgroundElement)) {
                    if (modifier instanceof SemanticsElement) {
                        semanticsRef.value = modifier;
                    } else {
                        Log.w("GlanceAppWidget", "Unknown modifier '" + modifier + "', nothing done.");
                    }
                }
                return unit;
            }
            default: {
                // Kind 1: the generic fields hold the profile states, scope, coordinator and the
                // mutable states passed to the actions.
                final ObservableState profilesState = (ObservableState) clickable;
                final CoroutineScope coroutineScope = (CoroutineScope) sizeState;
                final AppCoordinator appCoordinator = (AppCoordinator) backgroundState;
                final ObservableState activeProfileState = (ObservableState) paddingState;
                final ObservableState shareRecordsState = (ObservableState) alphaState;
                final MutableValueState onAddToServiceFocusRequester = (MutableValueState) fillState;
                final MutableValueState onSharePoc = (MutableValueState) views;
                final MutableValueState removeTargetState = (MutableValueState) state;
                final ComposeScope composeScope = (ComposeScope) first;
                int intValue = (Integer) second;
                HorizontalAlign horizontalAlignment = UiDefaults.start;
                VerticalArrangement verticalArrangement = LayoutDefaults.columnTop;
                ComposerImpl composer = (ComposerImpl) composeScope;
                // The list is composed only when the flags differ from the unchanged pattern.
                // Otherwise the whole group is skipped.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ScrollPosition scroll = ComposeUtils.rememberScroll(composer);
                    EmptyUiModifier emptyModifier = EmptyUiModifier.INSTANCE;
                    UiModifier scrolled = ComposeUtils.verticalScroll(emptyModifier, scroll, true);
                    ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 0);
                    int hashCode = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentCompositionLocalMap();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, scrolled);
                    UiNodeType.COMPANION.getClass();
                    // When inserting, a new layout node is created, and otherwise the existing one
                    // is reused. The measure policy, local map, key hash and modifier are then
                    // applied in the same order for every node.
                    composer.startReusableNode();
                    NodeFactory nodeFactory = LayoutNodeRef.CONSTRUCTOR;
                    if (composer.inserting) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, UiDefaults.setMeasurePolicy, columnPolicy);
                    NodeUpdater.set(composer, UiDefaults.setLocalMap, localMap);
                    NodeSetter setKeyHash = UiDefaults.setCompositeKeyHash;
                    KeyHashHelper.apply(hashCode, composer, setKeyHash, composer);
                    NodeSetter setModifier = UiDefaults.setModifier;
                    NodeUpdater.set(composer, setModifier, materialized);
                    // This replace group wraps the whole loop and is closed by end(false) after
                    // it. The end(true) that follows closes the column node.
                    composer.startReplaceGroup(-1307296722);
                    for (Profile profile : (List<Profile>) profilesState.getValue()) {
                        UiModifier rowModifier = TextUtils2.padding(SizeModifiers.fillMaxWidth(emptyModifier, 1.0f), 0.0f, 4.0f, 1);
                        VerticalAlign centerVertically = UiDefaults.centerVertically;
                        RowPolicy rowPolicy = RowLayout.measurePolicy(LayoutDefaults.rowStart, centerVertically, composer, 48);
                        int rowHashCode = Long.hashCode(composer.compoundKeyHash);
                        LocalMap rowLocalMap = composer.currentCompositionLocalMap();
                        UiModifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
                        UiNodeType.COMPANION.getClass();
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(composer, UiDefaults.setMeasurePolicy, rowPolicy);
                        NodeUpdater.set(composer, UiDefaults.setLocalMap, rowLocalMap);
                        KeyHashHelper.apply(rowHashCode, composer, setKeyHash, composer);
                        NodeUpdater.set(composer, setModifier, rowMaterialized);
                        WeightModifier weightModifier = new WeightModifier(1.0f, true);
                        ColumnPolicy textColumnPolicy = ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 0);
                        int textHashCode = Long.hashCode(composer.compoundKeyHash);
                        LocalMap textLocalMap = composer.currentCompositionLocalMap();
                        UiModifier textMaterialized = ModifierMaterializer.materialize(composer, weightModifier);
                        composer.startReusableNode();
                        if (composer.inserting) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(composer, UiDefaults.setMeasurePolicy, textColumnPolicy);
                        NodeUpdater.set(composer, UiDefaults.setLocalMap, textLocalMap);
                        KeyHashHelper.apply(textHashCode, composer, setKeyHash, composer);
                        NodeUpdater.set(composer, setModifier, textMaterialized);
                        // A blank name becomes "(unnamed)" and a favorite gets a star. The profile
                        // whose id matches the active one is marked here and drawn in the strong
                        // weight.
                        String title = (StringChecks.isBlank(profile.name) ? "(unnamed)" : profile.name) + (profile.favorite ? " ★" : "") + (ComposeUtils.areEqual(profile.id, ((Profile) activeProfileState.getValue()).id) ? "  •  active" : "");
                        TextComposablesKt.renderText(title, null, 0L, 0L, null, ComposeUtils.areEqual(profile.id, ((Profile) activeProfileState.getValue()).id) ? TextWeight.strong : TextWeight.normal, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262078);
                        String user = StringChecks.isBlank(profile.user) ? null : profile.user;
                        String host = StringChecks.isBlank(profile.host) ? null : profile.host;
                        // Ordinal 0 is labelled cert and ordinal 1 password. Any other ordinal
                        // makes invoke return null.
                        int ordinal = profile.authType.ordinal();
                        String authLabel;
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                Failures.noWhenBranchMatched();
                                return null;
                            }
                            authLabel = "password";
                        } else {
                            authLabel = "cert";
                        }
                        // Blank user or host values are dropped before joining. For example, a
                        // blank user with host "h" and ordinal 0 gives "h · cert".
                        String summary = CollectionUtil.joinToString(ArrayUtils.filterNotNull(new String[]{user, host, authLabel}), " · ", null, null, null, 62);
                        long summarySize = TextUnits.sp(11);
                        TextComposablesKt.renderText(summary, null, ((ColorPalette) composer.consume(ThemeLocals.colors)).subtle, summarySize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122);
                        List value = (List) shareRecordsState.getValue();
                        boolean blocksConnect = false;
                        if (value == null || !value.isEmpty()) {
                            for (Object item : value) {
                                ShareRecord shareRecord = (ShareRecord) item;
                                // The first record for this profile id that blocks connect ends
                                // the scan.
                                if (ComposeUtils.areEqual(shareRecord.getProfileId(), profile.id) && shareRecord.getBlocksConnect()) {
                                    blocksConnect = true;
                                    break;
                                }
                            }
                        }
                        // Both branches open a replace group with its own key, so the structure
                        // differs only in its contents.
                        if (blocksConnect) {
                            composer.startReplaceGroup(1769102004);
                            long warningSize = TextUnits.sp(11);
                            TextComposablesKt.renderText("Shared to a POC handset — unpair it to connect", null, ((ColorPalette) composer.consume(ThemeLocals.colors)).warning, warningSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262122);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(1769416468);
                            composer.end(false);
                        }
                        // Closes the text column node opened for the title and summary.
                        composer.end(true);
                        // The connect action is rebuilt only when the scope, context, coordinator
                        // or profile changes, or when nothing is remembered yet. Otherwise the
                        // remembered instance is reused.
                        boolean connectChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(appCoordinator) | composer.changedInstance(profile);
                        Object connectAction = composer.rememberedValue();
                        EmptyMarker empty = ComposerSentinel.EMPTY;
                        if (connectChanged || connectAction == empty) {
                            connectAction = new ProfileAction(coroutineScope, context, appCoordinator, profile, onAddToServiceFocusRequester, (byte) 2);
                            composer.updateRememberedValue(connectAction);
                        }
                        Buttons.filledButton((BlockingAction) connectAction, null, false, null, null, null, ComposableLambdas.remember(-697684683, new ProfileButtonLabel(profile, activeProfileState, (byte) 1), composer), composer, 805306368, 510);
                        boolean taskChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(appCoordinator) | composer.changedInstance(profile);
                        Object task = composer.rememberedValue();
                        if (taskChanged || task == empty) {
                            task = new ProfileTask(coroutineScope, context, appCoordinator, profile, (byte) 5);
                            composer.updateRememberedValue(task);
                        }
                        TextButtons.textButton((BlockingAction) task, null, false, null, null, ComposableLambdas.remember(220826070, new ProfileLabel(profile, (byte) 0), composer), composer, 1572864, 62);
                        boolean shareChanged = composer.changedInstance(profile);
                        Object shareAction = composer.rememberedValue();
                        if (shareChanged || shareAction == empty) {
                            shareAction = new ProfileSelection(profile, onSharePoc, (byte) 0);
                            composer.updateRememberedValue(shareAction);
                        }
                        TextButtons.textButton((BlockingAction) shareAction, null, false, null, null, LayoutDefaults.shareButtonContent, composer, 1572864, 62);
                        // Remove is offered only while more than one profile exists, so the last
                        // profile cannot be removed here.
                        if (((List) profilesState.getValue()).size() > 1) {
                            composer.startReplaceGroup(-411586853);
                            boolean removeChanged = composer.changedInstance(profile);
                            Object removeAction = composer.rememberedValue();
                            if (removeChanged || removeAction == empty) {
                                removeAction = new ProfileSelection(profile, removeTargetState, (byte) 1);
                                composer.updateRememberedValue(removeAction);
                            }
                            TextButtons.textButton((BlockingAction) removeAction, null, false, null, null, LayoutDefaults.removeButtonContent, composer, 1572864, 62);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-410649878);
                            composer.end(false);
                        }
                        // Closes this profile's row node.
                        composer.end(true);
                    }
                    composer.end(false);
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }

    /**
     * Kind 0 constructor, used when applying modifier elements to RemoteViews.
     */
    public WidgetLambda(ContextRef clickable, ContextRef sizeState, ContextRef backgroundState, Context context,
                                        RemoteViews views, InsertedViewInfo state, ContextRef paddingState, ContextRef enabledRef,
                                        ContextRef alphaState, TranslationInfo translationInfo, ContextRef outlineRef,
                                        ContextRef fillState, ContextRef cornerRef) {
        this.kind = (byte) 0;
        this.clickable = clickable;
        this.sizeState = sizeState;
        this.backgroundState = backgroundState;
        this.context = context;
        this.views = views;
        this.state = state;
        this.paddingState = paddingState;
        this.alphaState = alphaState;
        this.fillState = fillState;
    }
}
