/*
 * Draws a vertically scrolling column with one row per saved Profile, using State and MutableState
 * objects captured at construction. Each row has a weighted text column and then a filled connect
 * button plus two or three text buttons. The text column holds a title marking the default and
 * active profiles, a summary of callsign, reflector domain and auth mode, and a warning when a
 * share record blocks connecting. Button callbacks are stored in composer slots and rebuilt only
 * when their inputs change. Node and group start and end calls are nested and must stay balanced.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.telririx.svxconnect.managers.Profile;
import com.telririx.svxconnect.pocshare.ShareRecord;

import java.util.List;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WidgetLambda implements Function2 {
    /**
     * State whose value is iterated as the list of Profiles, and whose size decides whether the
     * remove button appears.
     */
    public final Object clickable;
    public final Context context;
    /**
     * CoroutineScope handed to each row's connect and task callbacks.
     */
    public final Object sizeState;
    /**
     * AppCoordinator handed to the same callbacks.
     */
    public final Object backgroundState;
    /**
     * State whose value is the active Profile, compared by id in every row.
     */
    public final Object paddingState;
    /**
     * State whose value is the list of ShareRecords scanned for each row.
     */
    public final Object alphaState;
    /**
     * MutableState passed into each row's ProfileAction.
     */
    public final Object fillState;
    /**
     * MutableState given to the share ProfileSetter (kind 0).
     */
    public final Object views;
    /**
     * MutableState given to the remove ProfileSetter (kind 1).
     */
    public final Object state;
    /**
     * Set to 1 by the constructor; invoke switches on it but has only a default branch.
     */
    public final byte kind;

    /**
     * Each parameter is stored as Object, and invoke casts it back to the type declared here.
     */
    public WidgetLambda(State clickable, CoroutineScope sizeState,
                                        Context context, AppCoordinator backgroundState, State paddingState,
                                        State alphaState, MutableState fillState, MutableState views,
                                        MutableState state) {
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
            default: {
                final State profilesState = (State) clickable;
                final CoroutineScope coroutineScope = (CoroutineScope) sizeState;
                final AppCoordinator appCoordinator = (AppCoordinator) backgroundState;
                final State activeProfileState = (State) paddingState;
                final State shareRecordsState = (State) alphaState;
                final MutableState onAddToServiceFocusRequester = (MutableState) fillState;
                final MutableState onSharePoc = (MutableState) views;
                final MutableState removeTargetState = (MutableState) state;
                final ComposeScope composeScope = (ComposeScope) first;
                int intValue = (Integer) second;
                Alignment.Horizontal horizontalAlignment = UiDefaults.start;
                Arrangement.Vertical verticalArrangement = LayoutDefaults.columnTop;
                ComposerImpl composer = (ComposerImpl) composeScope;
                // Bit 0 and whether the low two bits differ from 2 go to shouldExecute. When it
                // declines, the whole column is skipped.
                if (composer.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ScrollState scroll = ComposeUtils.rememberScroll(composer);
                    Modifier emptyModifier = Default.INSTANCE;
                    Modifier scrolled = ComposeUtils.verticalScroll(emptyModifier, scroll, true);
                    // The measure policy, compound key hash, composition local map and
                    // materialized modifier are read before startReusableNode and written onto the
                    // node afterwards. Rows and text columns below repeat this sequence.
                    MeasurePolicy columnPolicy = ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 0);
                    int hashCode = Long.hashCode(composer.getCompoundKeyHash());
                    CompositionLocalMap localMap = composer.currentCompositionLocalMap();
                    Modifier materialized = ModifierMaterializer.materialize(composer, scrolled);
                    UiNodeType.COMPANION.getClass();
                    composer.startReusableNode();
                    Function0 nodeFactory = LayoutNodeRef.CONSTRUCTOR;
                    // While inserting, a node is created from LayoutNodeRef.CONSTRUCTOR; otherwise
                    // the composer's existing node at this position is used.
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdater.set(composer, UiDefaults.setMeasurePolicy, columnPolicy);
                    NodeUpdater.set(composer, UiDefaults.setLocalMap, localMap);
                    Function2 setKeyHash = UiDefaults.setCompositeKeyHash;
                    KeyHashHelper.apply(hashCode, composer, setKeyHash, composer);
                    Function2 setModifier = UiDefaults.setModifier;
                    NodeUpdater.set(composer, setModifier, materialized);
                    // This replace group wraps the whole profile loop and is ended right after it.
                    composer.startReplaceGroup(-1307296722);
                    for (Profile profile : (List<Profile>) profilesState.getValue()) {
                        // Each row fills the full width and is centered vertically, with its own
                        // measure policy.
                        Modifier rowModifier = TextUtils2.padding(SizeModifiers.fillMaxWidth(emptyModifier, 1.0f), 0.0f, 4.0f, 1);
                        Alignment.Vertical centerVertically = UiDefaults.centerVertically;
                        MeasurePolicy rowPolicy = RowLayout.measurePolicy(LayoutDefaults.rowStart, centerVertically, composer, 48);
                        int rowHashCode = Long.hashCode(composer.getCompoundKeyHash());
                        CompositionLocalMap rowLocalMap = composer.currentCompositionLocalMap();
                        Modifier rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier);
                        UiNodeType.COMPANION.getClass();
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(composer, UiDefaults.setMeasurePolicy, rowPolicy);
                        NodeUpdater.set(composer, UiDefaults.setLocalMap, rowLocalMap);
                        KeyHashHelper.apply(rowHashCode, composer, setKeyHash, composer);
                        NodeUpdater.set(composer, setModifier, rowMaterialized);
                        // A weight of 1 with fill lets the text column take the row width left
                        // after the buttons.
                        Modifier weightModifier = new LayoutWeightElement(1.0f, true);
                        MeasurePolicy textColumnPolicy = ColumnLayout.measurePolicy(verticalArrangement, horizontalAlignment, composer, 0);
                        int textHashCode = Long.hashCode(composer.getCompoundKeyHash());
                        CompositionLocalMap textLocalMap = composer.currentCompositionLocalMap();
                        Modifier textMaterialized = ModifierMaterializer.materialize(composer, weightModifier);
                        composer.startReusableNode();
                        if (composer.getInserting()) {
                            composer.createNode(nodeFactory);
                        } else {
                            composer.useNode();
                        }
                        NodeUpdater.set(composer, UiDefaults.setMeasurePolicy, textColumnPolicy);
                        NodeUpdater.set(composer, UiDefaults.setLocalMap, textLocalMap);
                        KeyHashHelper.apply(textHashCode, composer, setKeyHash, composer);
                        NodeUpdater.set(composer, setModifier, textMaterialized);
                        // Example: a profile named Home that is the default and active gives "Home
                        // ★  •  active". A blank name shows "(unnamed)". The active row is also
                        // drawn with the STRONG weight.
                        String title = (StringChecks.isBlank(profile.displayName) ? "(unnamed)" : profile.displayName) + (profile.isDefault ? " ★" : "") + (ComposeUtils.areEqual(profile.id, ((Profile) activeProfileState.getValue()).id) ? "  •  active" : "");
                        TextComponent.render(title, null, 0L, 0L, null, ComposeUtils.areEqual(profile.id, ((Profile) activeProfileState.getValue()).id) ? FontWeights.STRONG : FontWeights.normal, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262078);
                        // Blank callsign or domain values become null, so filterNotNull drops them
                        // from the summary.
                        String user = StringChecks.isBlank(profile.callsign) ? null : profile.callsign;
                        String host = StringChecks.isBlank(profile.reflectorDomain) ? null : profile.reflectorDomain;
                        int ordinal = profile.authMode.ordinal();
                        String authLabel;
                        // Ordinal 0 reads "cert" and 1 reads "password". Any other ordinal calls
                        // Failures.noWhenBranchMatched and leaves invoke with null.
                        if (ordinal != 0) {
                            if (ordinal != 1) {
                                Failures.noWhenBranchMatched();
                                return null;
                            }
                            authLabel = "password";
                        } else {
                            authLabel = "cert";
                        }
                        // Example: callsign "AB1CD", a blank domain and ordinal 0 give "AB1CD ·
                        // cert".
                        String summary = CollectionUtil.joinToString(ArrayUtils.filterNotNull(new String[]{user, host, authLabel}), " · ", null, null, null, 62);
                        long summarySize = TextUnits.sp(11);
                        // The summary uses the theme's muted color at 11 sp.
                        TextComponent.render(summary, null, ((ThemeColors) composer.consume(ThemeLocals.colors)).muted, summarySize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122);
                        // The scan stops at the first record whose profile id matches and whose
                        // getBlocksConnect is true.
                        List value = (List) shareRecordsState.getValue();
                        boolean blocksConnect = false;
                        if (value == null || !value.isEmpty()) {
                            for (Object item : value) {
                                ShareRecord shareRecord = (ShareRecord) item;
                                if (ComposeUtils.areEqual(shareRecord.getProfileId(), profile.id) && shareRecord.getBlocksConnect()) {
                                    blocksConnect = true;
                                    break;
                                }
                            }
                        }
                        // Both branches open a replace group with their own key, an empty one when
                        // there is no warning, so either state leaves one group at this spot.
                        if (blocksConnect) {
                            composer.startReplaceGroup(1769102004);
                            long warningSize = TextUnits.sp(11);
                            TextComponent.render("Shared to a POC handset — unpair it to connect", null, ((ThemeColors) composer.consume(ThemeLocals.colors)).error, warningSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262122);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(1769416468);
                            composer.end(false);
                        }
                        // Closes the text column node opened before the title.
                        composer.end(true);
                        // The non-short-circuit | makes every changedInstance call run each time,
                        // whereas || would skip the calls after the first true one.
                        boolean connectChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(appCoordinator) | composer.changedInstance(profile);
                        Object connectAction = composer.rememberedValue();
                        Object empty = Palette.EMPTY;
                        // The callback is rebuilt when any input changed or the slot still holds
                        // Palette.EMPTY; otherwise the stored one is reused.
                        if (connectChanged || connectAction == empty) {
                            connectAction = new ProfileAction(coroutineScope, context, appCoordinator, profile, onAddToServiceFocusRequester, (byte) 2);
                            composer.updateRememberedValue(connectAction);
                        }
                        // The button's content is a remembered SwitchingLambda built from the
                        // profile and the active-profile state.
                        Buttons.filledButton((Function0) connectAction, null, false, null, null, null, ComposableLambdas.remember(-697684683, new SwitchingLambda(profile, activeProfileState, (byte) 1), composer), composer, 805306368, 510);
                        boolean taskChanged = composer.changedInstance(coroutineScope) | composer.changedInstance(context) | composer.changedInstance(appCoordinator) | composer.changedInstance(profile);
                        Object task = composer.rememberedValue();
                        if (taskChanged || task == empty) {
                            task = new ProfileTask(coroutineScope, context, appCoordinator, profile, (byte) 5);
                            composer.updateRememberedValue(task);
                        }
                        TextButtons.textButton((Function0) task, null, false, null, null, ComposableLambdas.remember(220826070, new ProfileLabel(profile, (byte) 0), composer), composer, 1572864, 62);
                        // The share callback depends only on the profile, so it is rebuilt only
                        // when the profile instance changes.
                        boolean shareChanged = composer.changedInstance(profile);
                        Object shareAction = composer.rememberedValue();
                        if (shareChanged || shareAction == empty) {
                            shareAction = new ProfileSetter(profile, onSharePoc, (byte) 0);
                            composer.updateRememberedValue(shareAction);
                        }
                        TextButtons.textButton((Function0) shareAction, null, false, null, null, LayoutDefaults.shareButtonContent, composer, 1572864, 62);
                        // With a single profile no remove button is drawn, and an empty replace
                        // group keeps the group structure the same.
                        if (((List) profilesState.getValue()).size() > 1) {
                            composer.startReplaceGroup(-411586853);
                            boolean removeChanged = composer.changedInstance(profile);
                            Object removeAction = composer.rememberedValue();
                            if (removeChanged || removeAction == empty) {
                                removeAction = new ProfileSetter(profile, removeTargetState, (byte) 1);
                                composer.updateRememberedValue(removeAction);
                            }
                            TextButtons.textButton((Function0) removeAction, null, false, null, null, LayoutDefaults.removeButtonContent, composer, 1572864, 62);
                            composer.end(false);
                        } else {
                            composer.startReplaceGroup(-410649878);
                            composer.end(false);
                        }
                        // Closes this row's node.
                        composer.end(true);
                    }
                    // Ends the loop's replace group.
                    composer.end(false);
                    // Closes the outer scrolling column node.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
