/*
 * Builds, with the Jetpack Compose runtime, the scrollable settings column for the active
 * reflector profile. It covers profile picking and management dialogs, reflector host, port and
 * enhanced switch, identity and auth mode, a certificate-mismatch warning, talkgroup lists, map
 * options, portal JSON fields and local talker history. reflectorSettingsSection turns the
 * AppSettings flows held by the ConnectionController and the profile flows of the AppCoordinator
 * into Compose state, so any emission recomposes the column. Per-profile edit buffers are
 * remembered with the active profile id as key, so a profile switch rebuilds them from the new
 * Profile, and edits go back through remembered handler objects. A static coroutine scope and
 * launchInScope start coroutine work from plain callbacks.
 */
package unnamed;

import android.content.Context;

import com.telririx.svxconnect.App;
import com.telririx.svxconnect.managers.Profile;
import com.telririx.svxconnect.managers.ProfileCompanion;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.LayoutWeightElement;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.input.PasswordVisualTransformation;
import androidx.compose.ui.text.input.VisualTransformation;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.Regex;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Static holder for the settings column: the composable entry point, one-line state readers that
 * cast a state's value to the type each call site expects, and a coroutine launch helper.
 */
public abstract class RadioSettingsKt {
    /**
     * Built once in the static initializer from a fresh Job combined with IoDispatcher.instance,
     * so coroutines launched in it share that parent Job and run on that dispatcher.
     */
    public static final CoroutineScope scope;

    static {
        // The Job becomes the parent of the scope's coroutines; it is created before the scope
        // because createScope receives it combined with the dispatcher.
        Job job = ContextUtils.createJob();
        CoroutineDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
        scope = CoroutineBuilders.createScope(ComposableLambda.combine(job, IoDispatcher.instance));
    }

    /**
     * Emits the whole settings column as one restartable composable. The caller's change bits
     * arrive in i, and textStyle is the Modifier appended to the column's fillMaxSize base, so a
     * caller can size or position the column. All state is either collected from flows or
     * remembered in the composer's slot table, so the order of remember calls and groups in this
     * method must stay the same on every recomposition.
     */
    public static final void reflectorSettingsSection(ConnectionController connectionController, Modifier textStyle, ComposeScope composeScope, int i) {
        Function2 setModifier = JobKey.setModifier;
        Function2 setCompositeKeyHash = JobKey.setCompositeKeyHash;
        Function2 setLocalMap = JobKey.setLocalMap;
        Function2 setMeasurePolicy = JobKey.setMeasurePolicy;
        Arrangement.Vertical columnArrangement = UiStatics.columnArrangement;
        Alignment.Horizontal alignStart = JobKey.alignStart;
        Alignment.Vertical alignCenter = JobKey.alignCenterVertically;
        Arrangement.Horizontal rowArrangement = UiStatics.rowArrangement;
        ComposerImpl composerImpl = (ComposerImpl) composeScope;
        // Opens the restart group that endRestartGroup closes at the end; the handle it yields
        // lets Compose re-run this method alone when state it read changes.
        composerImpl.startRestartGroup(642763824);
        // Adds this call's own change bits for the two parameters to the caller's bits: 4 when
        // connectionController is a different instance and 2 when it is not, 32 when textStyle
        // changed and 16 when it did not. With i = 0 and nothing changed the result is 18.
        int flags = i | (composerImpl.changedInstance(connectionController) ? 4 : 2) | (composerImpl.changed(textStyle) ? 32 : 16);
        // The second argument is false only when the bits masked by 0x13 equal 18, that is both
        // inputs reported unchanged and the low bit of i is clear. Example: i = 0, controller
        // unchanged, textStyle changed gives 2 | 32 = 34, and 34 & 0x13 = 2, not 18, so the body
        // runs. When execution is not needed the whole body is skipped and skipToGroupEnd keeps
        // the previous output.
        if (composerImpl.shouldExecute(flags & 1, (flags & 0x13) != 18)) {
            ScrollState scrollState = ValueComparer.rememberScroll(composerImpl);
            AppSettings appSettings = (AppSettings) connectionController.settings;
            // Each collectAsState subscribes to one AppSettings flow for as long as this call
            // stays composed; reading the value later marks this scope for recomposition whenever
            // the flow emits. The local names follow what the section does with each value, not
            // the flow names.
            MutableState hostState = StateCollector.collectAsState(appSettings.accountName, composerImpl);
            State portState = StateCollector.collectAsState(appSettings.serverPort, composerImpl);
            State callsignState = StateCollector.collectAsState(appSettings.callsign, composerImpl);
            MutableState emailState = StateCollector.collectAsState(appSettings.email, composerImpl);
            MutableState switchableTalkgroupsState = StateCollector.collectAsState(appSettings.favoriteGroupsJson, composerImpl);
            MutableState monitoredTalkgroupsState = StateCollector.collectAsState(appSettings.groupsJson, composerImpl);
            MutableState talkgroupInfoJsonState = StateCollector.collectAsState(appSettings.audioDevice, composerImpl);
            MutableState callsignInfoJsonState = StateCollector.collectAsState(appSettings.micDevice, composerImpl);
            State mapRadiusState = StateCollector.collectAsState(appSettings.maxPacketSize, composerImpl);
            State autoUpdateState = StateCollector.collectAsState(appSettings.keepAwake, composerImpl);
            State lastUpdatedState = StateCollector.collectAsState(appSettings.zoomLevel, composerImpl);
            LazyValue portalSyncLazy = PortalSync.instance;
            // The same lazily created PortalSync repository backs both the loading flag, which
            // disables the refresh button, and the error text shown under it.
            MutableState syncingState = StateCollector.collectAsState(((MapInfoRepository) portalSyncLazy.getValue()).loading, composerImpl);
            State syncErrorState = StateCollector.collectAsState(((MapInfoRepository) portalSyncLazy.getValue()).error, composerImpl);
            CompositionLocalKey contextKey = AndroidLocals.context;
            // Reading a composition local ties this call to it, so a new Context from the host
            // causes recomposition.
            Context context = (Context) composerImpl.consume(contextKey);
            // Remember pattern used throughout: rememberedValue returns the ComposerDefaults.empty
            // sentinel on first composition, the value is then built and stored with
            // updateRememberedValue, and later passes reuse the stored object. Here the
            // coordinator is looked up from the context only once per composition lifetime.
            Object coordinatorSlot = composerImpl.rememberedValue();
            Object empty = ComposerDefaults.empty;
            if (coordinatorSlot == empty) {
                int appFlags = App.NO_FLAGS;
                coordinatorSlot = AppContainers.coordinatorOf(context);
                composerImpl.updateRememberedValue(coordinatorSlot);
            }
            AppCoordinator appCoordinator = (AppCoordinator) coordinatorSlot;
            // Profiles and the active profile come from the coordinator's profile manager;
            // activeProfileState is read through unwrapProfile many times below and must hold a
            // non-null Profile, since its fields are dereferenced directly.
            MutableState profilesState = StateCollector.collectAsState(appCoordinator.profileManager.profiles, composerImpl);
            MutableState activeProfileState = StateCollector.collectAsState(appCoordinator.profileManager.activeProfile, composerImpl);
            // The remembered list flow sits in its own replace group; it starts as
            // EmptyListHolder.instance and is collected on the next line, then handed to the
            // profile-list dialog content.
            composerImpl.startReplaceGroup(1614251556);
            Object listSlot = composerImpl.rememberedValue();
            if (listSlot == empty) {
                listSlot = StateFlowKt.MutableStateFlow(EmptyListHolder.instance);
                composerImpl.updateRememberedValue(listSlot);
            }
            MutableStateFlow listFlow = (MutableStateFlow) listSlot;
            composerImpl.endReplaceGroup();
            MutableState listState = StateCollector.collectAsState(listFlow, composerImpl);
            // Four dialog states follow: two booleans for the picker and the new-profile dialog,
            // and two nullable Profile holders for rename and delete. A non-null Profile in either
            // holder is what opens that dialog, and setting it back to null closes it.
            Object pickerSlot = composerImpl.rememberedValue();
            if (pickerSlot == empty) {
                pickerSlot = UiStatics.mutableStateOf(Boolean.FALSE);
                composerImpl.updateRememberedValue(pickerSlot);
            }
            MutableState pickerVisible = (MutableState) pickerSlot;
            Object newProfileSlot = composerImpl.rememberedValue();
            if (newProfileSlot == empty) {
                newProfileSlot = UiStatics.mutableStateOf(Boolean.FALSE);
                composerImpl.updateRememberedValue(newProfileSlot);
            }
            MutableState newProfileVisible = (MutableState) newProfileSlot;
            Object renameSlot = composerImpl.rememberedValue();
            if (renameSlot == empty) {
                renameSlot = UiStatics.mutableStateOf(null);
                composerImpl.updateRememberedValue(renameSlot);
            }
            MutableState renameTarget = (MutableState) renameSlot;
            Object deleteSlot = composerImpl.rememberedValue();
            if (deleteSlot == empty) {
                deleteSlot = UiStatics.mutableStateOf(null);
                composerImpl.updateRememberedValue(deleteSlot);
            }
            MutableState deleteTarget = (MutableState) deleteSlot;
            // The coroutine scope is remembered once, so work launched from the dialogs and
            // buttons is tied to this composition rather than to the static scope.
            Object scopeSlot = composerImpl.rememberedValue();
            if (scopeSlot == empty) {
                scopeSlot = ScopeLauncher.rememberScope(composerImpl);
                composerImpl.updateRememberedValue(scopeSlot);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeSlot;
            Modifier root = Default.instance;
            // Modifier chain for the column, applied outermost first: fill the whole size, then
            // the caller's textStyle modifier, then vertical scroll bound to the remembered
            // scrollState, then 16 dp padding inside the scrolled area.
            Modifier columnModifier = ScopeLauncher.padding(ValueComparer.verticalScroll(ScopeLauncher.then(SizeModifiers.fillMaxSize(root), textStyle), scrollState), 16.0F);
            // Children are spaced 12 dp apart and aligned to the start edge.
            MeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Material3Adapters.spacedBy(12.0F), alignStart, composerImpl, 6);
            int keyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
            CompositionLocalMap localMap = composerImpl.currentLocalMap();
            Modifier materialized = ModifierMaterializer.materialize(composerImpl, columnModifier);
            UiNodeFactory.companion.getClass();
            // Node emission pattern repeated for every row and column below: start a reusable
            // node, create a layout node when inserting for the first time or reuse the existing
            // one otherwise, then set measure policy, local map, composite key hash and
            // materialized modifier, emit the children and close with endNode. The setters must
            // run after createNode or useNode because they act on the current node.
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.isInserting();
            Function0 nodeFactory = NodeConstructors.layoutNode;
            if (inserting) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, columnPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, localMap);
            ComposeHelpers.setKeyHash(keyHash, composerImpl, setCompositeKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, materialized);
            // The section header is the column's first child, followed by the active-profile row.
            ContextUtils.sectionHeader("Reflector", composerImpl, 6);
            // Row padding is vertical only: 0 dp horizontally and 4 dp top and bottom.
            Modifier rowModifier = ScopeLauncher.paddingSymmetric(SizeModifiers.fillMaxWidth(root), 0.0F, 4.0F, 1);
            MeasurePolicy rowPolicy = RowLayout.measurePolicy(rowArrangement, alignCenter, composerImpl, 48);
            int rowKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
            CompositionLocalMap rowLocalMap = composerImpl.currentLocalMap();
            Modifier rowMaterialized = ModifierMaterializer.materialize(composerImpl, rowModifier);
            composerImpl.startReusableNode();
            if (composerImpl.isInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, rowPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, rowLocalMap);
            ComposeHelpers.setKeyHash(rowKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, rowMaterialized);
            // The label gets 8 dp of end padding so it does not touch the picker button that
            // follows.
            TextKit.text("Active profile:", ScopeLauncher.paddingOnly(root, 0.0F, 0.0F, 8.0F, 0.0F, 11), 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, composerImpl, 54, 0, 262140);
            // A weight of 1 with fill true makes the picker button take all the row width left
            // after the label and the new-profile button.
            LayoutWeightElement weight = new LayoutWeightElement(1.0F, true);
            // The open action is remembered without keys because it only captures the remembered
            // pickerVisible state, which never changes identity.
            Object openPickerSlot = composerImpl.rememberedValue();
            if (openPickerSlot == empty) {
                openPickerSlot = new ByteOpAction(pickerVisible, (byte) 24);
                composerImpl.updateRememberedValue(openPickerSlot);
            }
            // The button's content lambda is remembered by key and reads activeProfileState, so
            // only the button content recomposes when the active profile changes.
            FilledButtons.button((Function0) openPickerSlot, ComposableLambda.rememberLambda(1009116819, new LockToggleContent(activeProfileState, (byte) 1), composerImpl), weight, false, UiStatics.pickerButtonOptions, null, null, null, null, composerImpl,
                    24630);
            Object openNewProfileSlot = composerImpl.rememberedValue();
            if (openNewProfileSlot == empty) {
                openNewProfileSlot = new ByteOpAction(newProfileVisible, (byte) 26);
                composerImpl.updateRememberedValue(openNewProfileSlot);
            }
            // Opens the new-profile dialog through the same kind of action object as the picker,
            // bound to newProfileVisible.
            AppContainers.textButton((Function0) openNewProfileSlot, null, false, null, null, UiStatics.newProfileLabel, composerImpl, 1572870, 62);
            composerImpl.endNode();
            ContextUtils.hint("The Radio screen shows an inline profile picker whenever you're disconnected and have more than one profile. The \u2605 marks the default profile \u2014 auto-connects on cold launch when Manual connect is off.",
                    composerImpl, 0);
            // Conditional UI is wrapped in replace groups with distinct keys in both branches, and
            // the empty else group keeps the slot table aligned, so remembered values further down
            // keep their positions whether or not a dialog is shown.
            if (isProfilePickerVisible(pickerVisible)) {
                composerImpl.startReplaceGroup(-1165224280);
                Object dismissPickerSlot = composerImpl.rememberedValue();
                if (dismissPickerSlot == empty) {
                    dismissPickerSlot = new ByteOpAction(pickerVisible, (byte) 27);
                    composerImpl.updateRememberedValue(dismissPickerSlot);
                }
                // The dialog content receives both the rename and delete holders, so picking
                // rename or delete inside the list sets one of them and the matching dialog below
                // appears on the next recomposition.
                AppContainers.alertDialog((Function0) dismissPickerSlot, ComposableLambda.rememberLambda(-1224594745, new StateLambda(pickerVisible, (byte) 12), composerImpl), null, null, UiStatics.pickerTitle,
                        ComposableLambda.rememberLambda(1030254476,
                        new ProfileListContent(profilesState, coroutineScope, context, appCoordinator, activeProfileState, listState, pickerVisible, renameTarget, deleteTarget), composerImpl),
                        null, 0L, 0L, 0L, 0L, null, composerImpl, 1769526, 16284);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1159073880);
                composerImpl.endReplaceGroup();
            }
            boolean showNewProfile = isCallsignEditing(newProfileVisible);
            String emptyText = "";
            // emptyText is the fallback used later for a missing profile email.
            if (showNewProfile) {
                composerImpl.startReplaceGroup(-1158987762);
                // The name buffer is remembered inside the dialog's group, so closing the dialog
                // drops that group with its slot and reopening starts again from an empty string.
                Object newNameSlot = composerImpl.rememberedValue();
                if (newNameSlot == empty) {
                    newNameSlot = UiStatics.mutableStateOf("");
                    composerImpl.updateRememberedValue(newNameSlot);
                }
                MutableState newProfileName = (MutableState) newNameSlot;
                Object dismissNewSlot = composerImpl.rememberedValue();
                if (dismissNewSlot == empty) {
                    dismissNewSlot = new ByteOpAction(newProfileVisible, (byte) 28);
                    composerImpl.updateRememberedValue(dismissNewSlot);
                }
                // The confirm button receives the coroutine scope, context, coordinator, the typed
                // name and the visibility state, so it can create the profile and close the dialog
                // itself.
                AppContainers.alertDialog((Function0) dismissNewSlot, ComposableLambda.rememberLambda(-1433549264, new CreateProfileButton(coroutineScope, context, appCoordinator, newProfileName, newProfileVisible), composerImpl), null,
                        ComposableLambda.rememberLambda(324077874, new StateLambda(newProfileVisible, (byte) 14), composerImpl), UiStatics.newProfileTitle,
                        ComposableLambda.rememberLambda(813034933, new StateLambda(newProfileName, (byte) 15), composerImpl), null, 0L, 0L, 0L, 0L, null, composerImpl, 1772598, 16276);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1157209912);
                composerImpl.endReplaceGroup();
            }
            // A null rename holder means no rename dialog; the replace group keys of the two
            // branches differ by one so each branch keeps its own slots.
            Profile renameProfile = getSelectedProfile(renameTarget);
            if (renameProfile == null) {
                composerImpl.startReplaceGroup(-1157141620);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1157141619);
                // Keying the buffer on the profile id means opening rename for a different profile
                // restarts the text from that profile's displayName instead of keeping the text
                // typed for the previous one.
                boolean renameIdChanged = composerImpl.changed(renameProfile.id);
                Object renameNameSlot = composerImpl.rememberedValue();
                if (renameIdChanged || renameNameSlot == empty) {
                    renameNameSlot = UiStatics.mutableStateOf(renameProfile.displayName);
                    composerImpl.updateRememberedValue(renameNameSlot);
                }
                MutableState renameName = (MutableState) renameNameSlot;
                Object dismissRenameSlot = composerImpl.rememberedValue();
                if (dismissRenameSlot == empty) {
                    dismissRenameSlot = new ByteOpAction(renameTarget, (byte) 25);
                    composerImpl.updateRememberedValue(dismissRenameSlot);
                }
                Function0 dismissRename = (Function0) dismissRenameSlot;
                // The confirm action captures the profile being renamed together with the typed
                // name and the holder, so it works on the profile chosen when the dialog opened
                // even if the list changes meanwhile.
                RenameConfirmButton confirmRename = new RenameConfirmButton(appCoordinator, coroutineScope, renameName, renameTarget, context, renameProfile);
                Object renameConfirm = ComposableLambda.rememberLambda(802587966, confirmRename, composerImpl);
                Object renameDismiss = ComposableLambda.rememberLambda(-547822144, new StateLambda(renameTarget, (byte) 11), composerImpl);
                Object renameTitle = UiStatics.renameTitle;
                Object renameBody = ComposableLambda.rememberLambda(-425953661, new StateLambda(renameName, (byte) 13), composerImpl);
                AppContainers.alertDialog(dismissRename, renameConfirm, null, renameDismiss, renameTitle, renameBody, null, 0L, 0L, 0L, 0L, null, composerImpl, 1772598, 16276);
                composerImpl.endReplaceGroup();
            }
            // A non-null delete holder shows the confirmation dialog for that profile.
            Profile deleteProfile = getEditingProfile(deleteTarget);
            if (deleteProfile == null) {
                composerImpl.startReplaceGroup(-1155520041);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1155520040);
                // The delete action is rebuilt when any captured object changes, so it never
                // deletes through a stale scope, context, coordinator or profile.
                boolean deleteChanged = composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(context) | composerImpl.changedInstance(appCoordinator) | composerImpl.changedInstance(deleteProfile);
                Object deleteActionSlot = composerImpl.rememberedValue();
                if (deleteChanged || deleteActionSlot == empty) {
                    deleteActionSlot = new MultiActionFunction(coroutineScope, context, deleteTarget, appCoordinator, deleteProfile);
                    composerImpl.updateRememberedValue(deleteActionSlot);
                }
                Function1 deleteAction = (Function1) deleteActionSlot;
                Object dismissDeleteSlot = composerImpl.rememberedValue();
                if (dismissDeleteSlot == empty) {
                    // Dismissing only needs the holder, so this action is built once and kept.
                    dismissDeleteSlot = new DefaultRenderer(deleteTarget, (byte) 4);
                    composerImpl.updateRememberedValue(dismissDeleteSlot);
                }
                Function0 dismissDelete = (Function0) dismissDeleteSlot;
                // The confirm button gets the delete action wrapped in a CallbackButton; the body
                // text is built from the profile to be deleted.
                Object deleteConfirm = ComposableLambda.rememberLambda(1068850919, new CallbackButton(deleteAction, (byte) 5), composerImpl);
                Object deleteDismiss = ComposableLambda.rememberLambda(404858601, new StateLambda(deleteTarget, (byte) 17), composerImpl);
                Object deleteTitle = UiStatics.deleteTitle;
                Object deleteBody = ComposableLambda.rememberLambda(1556353772, new DeleteProfileText(deleteProfile, (byte) 1), composerImpl);
                AppContainers.alertDialog(dismissDelete, deleteConfirm, null, deleteDismiss, deleteTitle, deleteBody, null, 0L, 0L, 0L, 0L, null, composerImpl, 1772598, 16276);
                composerImpl.endReplaceGroup();
            }
            // The host buffer holds the active profile's reflectorDomain with surrounding
            // whitespace trimmed and is rebuilt whenever the active profile id changes. Example: a
            // domain of " example.net " becomes "example.net".
            boolean hostIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
            Object profileHostSlot = composerImpl.rememberedValue();
            if (hostIdChanged || profileHostSlot == empty) {
                profileHostSlot = UiStatics.mutableStateOf(StringUtils.trim(unwrapProfile(activeProfileState).reflectorDomain).toString());
                composerImpl.updateRememberedValue(profileHostSlot);
            }
            MutableState profileHost = (MutableState) profileHostSlot;
            // The text field itself shows the value collected from appSettings.accountName; the
            // per-profile buffer above is only handed to the focus handler.
            String hostText = unwrapString(hostState);
            Modifier hostModifier = SizeModifiers.fillMaxWidth(root);
            // The focus handler captures both the settings and the profile host buffer and is
            // rebuilt when either changes.
            boolean hostFocusChanged = composerImpl.changedInstance(appSettings) | composerImpl.changed(profileHost);
            Object hostFocusSlot = composerImpl.rememberedValue();
            if (hostFocusChanged || hostFocusSlot == empty) {
                hostFocusSlot = new FocusCommit(appSettings, profileHost);
                composerImpl.updateRememberedValue(hostFocusSlot);
            }
            Modifier hostFieldModifier = ContextUtils.onFocusChanged(hostModifier, (Function1) hostFocusSlot);
            // Each keystroke goes to a SettingUpdater over appSettings; the byte argument passed
            // to SettingUpdater differs between fields and is given exactly as written.
            boolean hostSettingsChanged = composerImpl.changedInstance(appSettings);
            Object hostChangeSlot = composerImpl.rememberedValue();
            if (hostSettingsChanged || hostChangeSlot == empty) {
                hostChangeSlot = new SettingUpdater(appSettings, (byte) 2);
                composerImpl.updateRememberedValue(hostChangeSlot);
            }
            ContextUtils.textField(hostText, (Function1) hostChangeSlot, hostFieldModifier, false, false, null, UiStatics.hostLabel, null, null, null, false, null, null, null, true, 0, 0,
                    null, null, composerImpl, 1572864, 12582912, 8257464);
            // The port buffer holds the profile's reflectorPort as text and is rebuilt from the
            // profile whenever the active profile id changes, discarding unsaved typing.
            boolean portIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
            Object portTextSlot = composerImpl.rememberedValue();
            if (portIdChanged || portTextSlot == empty) {
                portTextSlot = UiStatics.mutableStateOf(String.valueOf(unwrapProfile(activeProfileState).reflectorPort));
                composerImpl.updateRememberedValue(portTextSlot);
            }
            MutableState portText = (MutableState) portTextSlot;
            // The stored port value is the effect key, so each new value emitted by the port flow
            // cancels the running effect and starts a new one with the buffer and the port state.
            Integer portValue = ((Number) portState.getValue()).intValue();
            boolean portEffectChanged = composerImpl.changed(portText) | composerImpl.changed(portState);
            Object portEffectSlot = composerImpl.rememberedValue();
            if (portEffectChanged || portEffectSlot == empty) {
                portEffectSlot = new EffectLambda(portText, portState, null, (byte) 9);
                composerImpl.updateRememberedValue(portEffectSlot);
            }
            ScopeLauncher.launchedEffect(composerImpl, (Function2) portEffectSlot, portValue);
            String portInput = (String) portText.getValue();
            portInput.getClass();
            // A port is valid only when it parses and lies in 1..65535.
            Number portNumber = NumberParsing.toIntOrNull(portInput);
            if (portNumber != null) {
                int portInt = portNumber.intValue();
                // Examples: "443" gives 443 and stays valid; "0" and "70000" fall outside the
                // range and become null; "abc" fails to parse and is null already.
                if (1 > portInt || portInt >= 65536) {
                    portNumber = null;
                }
            } else {
                portNumber = null;
            }
            // portValid drives both the error flag and the PortErrorText supporting text, so the
            // field is flagged while the typed text is not a usable port.
            boolean portValid;
            if (portNumber != null) {
                portValid = true;
            } else {
                portValid = false;
            }
            String portFieldText = (String) portText.getValue();
            boolean portError = !portValid;
            InputOptions portOptions = new InputOptions(3, 123);
            Modifier portModifier = SizeModifiers.fillMaxWidth(root);
            // The port handler captures the buffer and the settings, so typing updates the buffer
            // and it is rebuilt when either identity changes.
            boolean portChanged = composerImpl.changed(portText) | composerImpl.changedInstance(appSettings);
            Object portChangeSlot = composerImpl.rememberedValue();
            if (portChanged || portChangeSlot == empty) {
                portChangeSlot = new FocusCommit(portText, appSettings);
                composerImpl.updateRememberedValue(portChangeSlot);
            }
            ContextUtils.textField(portFieldText, (Function1) portChangeSlot, portModifier, false, false, null, UiStatics.portLabel, null, null, ComposableLambda.rememberLambda(-1698010340, new PortErrorText(portValid), composerImpl),
                    portError, null, portOptions, null, true, 0, 0, null, null, composerImpl, 1573248, 12779904, 8212408);
            // The switch reflects the active profile's enhancedReflector flag; toggling goes
            // through EnhancedToggle with the scope, context and coordinator.
            boolean enhanced = unwrapProfile(activeProfileState).enhancedReflector;
            Modifier toggleModifier = ScopeLauncher.paddingSymmetric(root, 0.0F, 4.0F, 1);
            boolean toggleChanged = composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(context) | composerImpl.changedInstance(appCoordinator);
            Object toggleSlot = composerImpl.rememberedValue();
            if (toggleChanged || toggleSlot == empty) {
                toggleSlot = new EnhancedToggle(coroutineScope, context, appCoordinator, (byte) 17);
                composerImpl.updateRememberedValue(toggleSlot);
            }
            ContextUtils.switchRow("Enhanced reflector", enhanced, (Function1) toggleSlot, toggleModifier, false,
                    "Try wss://reflector.<domain>/ for the live map and node activity. Turn off for reflectors that don't serve it (silences \"reflector.<domain> not found\").",
                    composerImpl, 3078, 16);
            ContextUtils.sectionHeader("Identity", composerImpl, 6);
            // Reads the context local again for the identity part; its identity is one of the keys
            // of the certificate and save actions below.
            Context localContext = (Context) composerImpl.consume(contextKey);
            // The check trigger restarts at 0 for every profile; its value is one of the keys of
            // the certificate effect, so changing it re-runs the check.
            boolean triggerIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
            Object certTriggerSlot = composerImpl.rememberedValue();
            if (triggerIdChanged || certTriggerSlot == empty) {
                certTriggerSlot = UiStatics.mutableStateOf(0);
                composerImpl.updateRememberedValue(certTriggerSlot);
            }
            State certCheckTrigger = (MutableState) certTriggerSlot;
            boolean certIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
            Object hasCertSlot = composerImpl.rememberedValue();
            // hasCertificate starts as false for every profile and only becomes true if the
            // certificate effect sets it, so the mismatch warning below cannot show before a check
            // has run.
            if (certIdChanged || hasCertSlot == empty) {
                hasCertSlot = UiStatics.mutableStateOf(Boolean.FALSE);
                composerImpl.updateRememberedValue(hasCertSlot);
            }
            MutableState hasCertificate = (MutableState) hasCertSlot;
            Integer certCheckKey = ((Number) certCheckTrigger.getValue()).intValue();
            String activeId = unwrapProfile(activeProfileState).id;
            boolean certEffectChanged = composerImpl.changed(hasCertificate) | composerImpl.changedInstance(localContext);
            Object certEffectSlot = composerImpl.rememberedValue();
            if (certEffectChanged || certEffectSlot == empty) {
                certEffectSlot = new ProducerJob(localContext, hasCertificate, null, (byte) 20);
                composerImpl.updateRememberedValue(certEffectSlot);
            }
            // The effect re-runs when either key changes, the trigger value or the active profile
            // id, and each run gets the context and the hasCertificate state to fill in.
            ScopeLauncher.launchedEffectKeyed(certCheckKey, activeId, (Function2) certEffectSlot, composerImpl);
            // The save action is shared by the callsign and email handlers and is rebuilt only
            // when the scope or context instance changes.
            boolean saveChanged = composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(localContext);
            Object saveSlot = composerImpl.rememberedValue();
            if (saveChanged || saveSlot == empty) {
                saveSlot = new PocTask(coroutineScope, localContext, (byte) 10);
                composerImpl.updateRememberedValue(saveSlot);
            }
            Function0 saveAction = (Function0) saveSlot;
            String callsignText = (String) callsignState.getValue();
            InputOptions callsignOptions = new InputOptions(0, 126);
            Modifier callsignModifier = SizeModifiers.fillMaxWidth(root);
            // The callsign handler receives the settings, the save action and hasCertificate; the
            // email handler later uses the same constructor with a different byte.
            boolean callsignChanged = composerImpl.changedInstance(appSettings) | composerImpl.changed(hasCertificate) | composerImpl.changed(saveAction);
            Object callsignChangeSlot = composerImpl.rememberedValue();
            if (callsignChanged || callsignChangeSlot == empty) {
                callsignChangeSlot = new IdentityFieldHandler(appSettings, saveAction, hasCertificate, (byte) 0);
                composerImpl.updateRememberedValue(callsignChangeSlot);
            }
            ContextUtils.textField(callsignText, (Function1) callsignChangeSlot, callsignModifier, false, false, null, UiStatics.callsignLabel, null, null, null, false, null, callsignOptions, null, true, 0,
                    0, null, null, composerImpl, 1573248, 12779520, 8224696);
            AuthType authType = unwrapProfile(activeProfileState).authMode;
            boolean emailInvalid;
            if (!StringUtils.isBlank((String) emailState.getValue())) {
                Regex emailRegex = EmailPatterns.EMAIL;
                String emailValue = (String) emailState.getValue();
                emailValue.getClass();
                String trimmedEmail = StringUtils.trim(emailValue).toString();
                if (trimmedEmail.length() == 0 ? true : !EmailPatterns.EMAIL.matches(trimmedEmail)) {
                    emailInvalid = true;
                } else {
                    emailInvalid = false;
                }
            } else {
                emailInvalid = false;
            }
            AuthType emailCert = AuthType.EmailCert;
            // The email field is shown only for EmailCert; with CallPassword its replace group is
            // empty and the stored email stays untouched.
            if (authType == emailCert) {
                composerImpl.startReplaceGroup(-1145285390);
                String emailText = (String) emailState.getValue();
                InputOptions emailOptions = new InputOptions(6, 123);
                Modifier emailModifier = SizeModifiers.fillMaxWidth(root);
                boolean emailChanged = composerImpl.changedInstance(appSettings) | composerImpl.changed(hasCertificate) | composerImpl.changed(saveAction);
                Object emailChangeSlot = composerImpl.rememberedValue();
                if (emailChanged || emailChangeSlot == empty) {
                    emailChangeSlot = new IdentityFieldHandler(appSettings, saveAction, hasCertificate, (byte) 1);
                    composerImpl.updateRememberedValue(emailChangeSlot);
                }
                ContextUtils.textField(emailText, (Function1) emailChangeSlot, emailModifier, false, false, null, UiStatics.emailLabel, null, null,
                        ComposableLambda.rememberLambda(-1992863616, new EmailErrorText(emailInvalid, emailState), composerImpl), emailInvalid, null, emailOptions, null, true, 0, 0, null, null, composerImpl,
                        1573248, 12779904, 8212408);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1144270264);
                composerImpl.endReplaceGroup();
            }
            // The auth effect restarts when the auth mode or the active profile id changes, and
            // gets the auth mode and context to work with.
            String profileId = unwrapProfile(activeProfileState).id;
            boolean authChanged = composerImpl.changedInt(authType.ordinal()) | composerImpl.changedInstance(localContext);
            Object authEffectSlot = composerImpl.rememberedValue();
            if (authChanged || authEffectSlot == empty) {
                authEffectSlot = new EffectLambda(authType, localContext, null, (byte) 10);
                composerImpl.updateRememberedValue(authEffectSlot);
            }
            ScopeLauncher.launchedEffectKeyed(authType, profileId, (Function2) authEffectSlot, composerImpl);
            TextKit.text("Auth mode", null, 0L, 0L, null, FontWeights.medium, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl, 1572870,
                    0, 262078);
            // The auth options are grouped in their own column node whose modifier adds semantics,
            // so the two rows are presented together.
            Modifier groupModifier = SemanticsKit.semantics(root, false, new SemanticsLambda((byte) 22));
            MeasurePolicy groupPolicy = ColumnLayout.measurePolicy(columnArrangement, alignStart, composerImpl, 0);
            int groupKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
            CompositionLocalMap groupLocalMap = composerImpl.currentLocalMap();
            Modifier groupMaterialized = ModifierMaterializer.materialize(composerImpl, groupModifier);
            composerImpl.startReusableNode();
            if (composerImpl.isInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, groupPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, groupLocalMap);
            ComposeHelpers.setKeyHash(groupKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, groupMaterialized);
            composerImpl.startReplaceGroup(1025495096);
            // The option list is fixed at two entries, EmailCert first and CallPassword second;
            // the loop runs inside one replace group so both rows' slots sit in a stable place.
            Pair[] options = new Pair[2];
            options[0] = TextUtils.pairOf(emailCert, "Email + Certificate");
            options[1] = TextUtils.pairOf(AuthType.CallPassword, "Callsign + Password");
            for (Pair option : (List<Pair>) UiStatics.listOf(options)) {
                AuthType optionType = (AuthType) option.getFirst();
                String optionLabel = (String) option.getSecond();
                Modifier optionModifier = SizeModifiers.fillMaxWidth(root);
                boolean selected = authType == optionType;
                RoleHolder role = new RoleHolder(3);
                // The select action is rebuilt per row when the captured scope, context,
                // coordinator or that row's auth type changes, so each row switches the profile to
                // its own mode.
                boolean selectChanged = composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(context) | composerImpl.changedInstance(appCoordinator) | composerImpl.changedInt(optionType.ordinal());
                Object selectSlot = composerImpl.rememberedValue();
                if (selectChanged || selectSlot == empty) {
                    selectSlot = new AuthModeSelect(coroutineScope, context, appCoordinator, optionType, (byte) 4);
                    composerImpl.updateRememberedValue(selectSlot);
                }
                // The whole row is selectable, so tapping the label also selects; the radio button
                // gets no click handler of its own and only shows whether this row matches the
                // current mode.
                Modifier optionRowModifier = ModifierWrapper.wrap(StateCollector.selectable(optionModifier, selected, role, (Function0) selectSlot));
                MeasurePolicy optionPolicy = RowLayout.measurePolicy(rowArrangement, alignCenter, composerImpl, 48);
                int optionKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
                CompositionLocalMap optionLocalMap = composerImpl.currentLocalMap();
                Modifier optionMaterialized = ModifierMaterializer.materialize(composerImpl, optionRowModifier);
                UiNodeFactory.companion.getClass();
                composerImpl.startReusableNode();
                if (composerImpl.isInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                NodeUpdater.set(composerImpl, setMeasurePolicy, optionPolicy);
                NodeUpdater.set(composerImpl, setLocalMap, optionLocalMap);
                ComposeHelpers.setKeyHash(optionKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
                NodeUpdater.set(composerImpl, setModifier, optionMaterialized);
                RadioButtons.radioButton(authType == optionType, null, false, null, composerImpl, 48);
                TextKit.text(optionLabel, ScopeLauncher.paddingOnly(root, 12.0F, 0.0F, 0.0F, 0.0F, 14), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composerImpl, 48, 0, 262140);
                composerImpl.endNode();
            }
            composerImpl.endReplaceGroup();
            composerImpl.endNode();
            // Chooses the help text by ordinal: 0 selects the certificate description and 1 the
            // plaintext password warning; any other ordinal calls LocationUpdater.throwUnknown
            // before returning.
            int ordinal = authType.ordinal();
            String authDescription;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    LocationUpdater.throwUnknown();
                    return;
                }
                authDescription = "\u26a0  Legacy plaintext protocol. Password auth via HMAC-SHA1. Voice traffic is UNENCRYPTED on the reflector link. Use only against a reflector with [USERS]/[PASSWORDS] entries provisioned for your callsign.";
            } else {
                authDescription = "Modern protocol. TLS + sysop-signed certificate. First connect generates a CSR the sysop signs manually.";
            }
            ContextUtils.hint(authDescription, composerImpl, 0);
            // The password block exists only for CallPassword and keeps its whole state inside
            // this replace group, so leaving that mode drops the buffer, dirty flag and visibility
            // toggle.
            if (authType == AuthType.CallPassword) {
                composerImpl.startReplaceGroup(-1141055192);
                Object visibleSlot = composerImpl.rememberedValue();
                if (visibleSlot == empty) {
                    visibleSlot = UiStatics.mutableStateOf(Boolean.FALSE);
                    composerImpl.updateRememberedValue(visibleSlot);
                }
                MutableState passwordVisible = (MutableState) visibleSlot;
                boolean storedIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
                // The stored password is decoded once per active profile id, with a null stored
                // value treated as an empty string before decoding.
                Object storedSlot = composerImpl.rememberedValue();
                if (storedIdChanged || storedSlot == empty) {
                    String storedPassword = unwrapProfile(activeProfileState).password;
                    storedSlot = PasswordCodec.decode(storedPassword == null ? "" : storedPassword);
                    composerImpl.updateRememberedValue(storedSlot);
                }
                String savedPassword = (String) storedSlot;
                boolean passwordIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
                Object passwordSlot = composerImpl.rememberedValue();
                // The editable buffer starts from the decoded password and is rebuilt from it when
                // the active profile changes.
                if (passwordIdChanged || passwordSlot == empty) {
                    passwordSlot = UiStatics.mutableStateOf(savedPassword);
                    composerImpl.updateRememberedValue(passwordSlot);
                }
                MutableState passwordState = (MutableState) passwordSlot;
                boolean dirtyIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
                Object dirtySlot = composerImpl.rememberedValue();
                // The dirty flag starts false per profile; the change handler receives it along
                // with the buffer, and the save paths read it.
                if (dirtyIdChanged || dirtySlot == empty) {
                    dirtySlot = UiStatics.mutableStateOf(Boolean.FALSE);
                    composerImpl.updateRememberedValue(dirtySlot);
                }
                MutableState passwordDirty = (MutableState) dirtySlot;
                String passwordProfileId = unwrapProfile(activeProfileState).id;
                // The save action captures the profile id it was built for, so a save triggered
                // while switching still refers to the profile that was being edited.
                boolean savePasswordChanged = composerImpl.changed(passwordDirty) | composerImpl.changed(passwordState) | composerImpl.changedInstance(context) | composerImpl.changedInstance(appCoordinator) | composerImpl.changed(passwordProfileId);
                Object savePasswordSlot = composerImpl.rememberedValue();
                if (savePasswordChanged || savePasswordSlot == empty) {
                    savePasswordSlot = new SavePasswordAction(context, passwordDirty, passwordState, appCoordinator, passwordProfileId);
                    composerImpl.updateRememberedValue(savePasswordSlot);
                }
                Function0 savePassword = (Function0) savePasswordSlot;
                String passwordValue = (String) passwordState.getValue();
                boolean passwordEffectChanged = composerImpl.changed(passwordDirty) | composerImpl.changed(savePassword);
                Object passwordEffectSlot = composerImpl.rememberedValue();
                if (passwordEffectChanged || passwordEffectSlot == empty) {
                    passwordEffectSlot = new PasswordEffect(savePassword, passwordDirty, null, (byte) 4);
                    composerImpl.updateRememberedValue(passwordEffectSlot);
                }
                // Keyed on the typed password text, so every edit restarts this effect with the
                // save action and the dirty flag.
                ScopeLauncher.launchedEffect(composerImpl, (Function2) passwordEffectSlot, passwordValue);
                boolean disposeChanged = composerImpl.changed(savePassword);
                Object disposeSlot = composerImpl.rememberedValue();
                if (disposeChanged || disposeSlot == empty) {
                    disposeSlot = new PasswordSaveTrigger(savePassword, (byte) 1);
                    composerImpl.updateRememberedValue(disposeSlot);
                }
                // Keyed on the profile id, so a profile switch or leaving composition disposes the
                // effect registered through PasswordSaveTrigger for the previous profile's save
                // action.
                ScopeLauncher.disposableEffect(passwordProfileId, (Function1) disposeSlot, composerImpl);
                String passwordText = (String) passwordState.getValue();
                // Text is masked with PasswordVisualTransformation unless the visibility toggle is
                // on; a new transformation object is created on each pass while hidden.
                VisualTransformation transform = ((Boolean) passwordVisible.getValue()).booleanValue() ? VisualTransforms.none : new PasswordVisualTransformation();
                InputOptions passwordOptions = new InputOptions(7, 123);
                Modifier passwordModifier = SizeModifiers.fillMaxWidth(root);
                boolean focusChanged = composerImpl.changed(savePassword);
                Object focusSlot = composerImpl.rememberedValue();
                if (focusChanged || focusSlot == empty) {
                    focusSlot = new PasswordSaveTrigger(savePassword, (byte) 2);
                    composerImpl.updateRememberedValue(focusSlot);
                }
                // Focus changes on the password field go to another PasswordSaveTrigger around the
                // same save action.
                Modifier passwordFieldModifier = ContextUtils.onFocusChanged(passwordModifier, (Function1) focusSlot);
                boolean passwordChanged = composerImpl.changed(passwordState) | composerImpl.changed(passwordDirty);
                Object passwordChangeSlot = composerImpl.rememberedValue();
                if (passwordChanged || passwordChangeSlot == empty) {
                    // Typing updates the buffer and receives the dirty flag, and the handler is
                    // rebuilt when either state object changes.
                    passwordChangeSlot = new PasswordChangeHandler(passwordState, passwordDirty, (byte) 1);
                    composerImpl.updateRememberedValue(passwordChangeSlot);
                }
                ContextUtils.textField(passwordText, (Function1) passwordChangeSlot, passwordFieldModifier, false, false, null, UiStatics.passwordLabel, null,
                        ComposableLambda.rememberLambda(604500751, new StateLambda(passwordVisible, (byte) 10), composerImpl), null, false, transform, passwordOptions, null, true, 0, 0, null,
                        null, composerImpl, 806879232, 12779520, 8207800);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1137487960);
                composerImpl.endReplaceGroup();
            }
            // The certificate's recorded callsign and email come from the flows
            // appSettings.channelName and appSettings.channelSort.
            MutableState certCallsignState = StateCollector.collectAsState(appSettings.channelName, composerImpl);
            MutableState certEmailState = StateCollector.collectAsState(appSettings.channelSort, composerImpl);
            boolean callsignIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
            Object profileCallsignSlot = composerImpl.rememberedValue();
            // The profile callsign is trimmed and upper-cased with Locale.ROOT, so the result does
            // not depend on the device language; it is rebuilt per profile id.
            if (callsignIdChanged || profileCallsignSlot == empty) {
                profileCallsignSlot = StringUtils.trim(unwrapProfile(activeProfileState).callsign).toString().toUpperCase(Locale.ROOT);
                profileCallsignSlot.getClass();
                composerImpl.updateRememberedValue(profileCallsignSlot);
            }
            String profileCallsign = (String) profileCallsignSlot;
            boolean emailIdChanged = composerImpl.changed(unwrapProfile(activeProfileState).id);
            Object profileEmailSlot = composerImpl.rememberedValue();
            if (emailIdChanged || profileEmailSlot == empty) {
                // A null profile email becomes emptyText before trimming.
                String storedEmail = unwrapProfile(activeProfileState).email;
                profileEmailSlot = StringUtils.trim(storedEmail != null ? storedEmail : emptyText).toString();
                composerImpl.updateRememberedValue(profileEmailSlot);
            }
            String profileEmail = (String) profileEmailSlot;
            // Without recorded certificate details, the profile's own values are assumed.
            String issuedCallsign = getCertCallsign(certCallsignState);
            // Example: with no recorded callsign and a profile callsign of " ab1cd ", the issued
            // callsign is taken as "AB1CD".
            if (issuedCallsign.length() == 0) {
                issuedCallsign = profileCallsign;
            }
            String issuedEmail = getCertEmail(certEmailState);
            if (issuedEmail.length() == 0) {
                issuedEmail = profileEmail;
            }
            // The warning needs a certificate reported present and a difference between the
            // current identity and the issued one.
            if ((Boolean) hasCertificate.getValue()) {
                String currentCallsign = StringUtils.trim((String) callsignState.getValue()).toString().toUpperCase(Locale.ROOT);
                currentCallsign.getClass();
                if (!ValueComparer.areEqual(currentCallsign, issuedCallsign) || !ValueComparer.areEqual(StringUtils.trim((String) emailState.getValue()).toString(), issuedEmail)) {
                    composerImpl.startReplaceGroup(-1134919703);
                    // Warning card: full width, clipped to 10 dp rounded corners, filled with the
                    // theme's warningBackground, then padded 14 dp.
                    Modifier cardModifier = ModifierMaterializer.clip(SizeModifiers.fillMaxWidth(root), Shapes.rounded(10.0F));
                    CompositionLocalKey colorsKey = ThemeLocals.colors;
                    Modifier cardPadded = ScopeLauncher.padding(ContextUtils.background(((ThemeColors) composerImpl.consume(colorsKey)).warningBackground, cardModifier), 14.0F);
                    MeasurePolicy cardPolicy = ColumnLayout.measurePolicy(columnArrangement, alignStart, composerImpl, 0);
                    int cardKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
                    CompositionLocalMap cardLocalMap = composerImpl.currentLocalMap();
                    Modifier cardMaterialized = ModifierMaterializer.materialize(composerImpl, cardPadded);
                    UiNodeFactory.companion.getClass();
                    composerImpl.startReusableNode();
                    if (composerImpl.isInserting()) {
                        composerImpl.createNode(nodeFactory);
                    } else {
                        composerImpl.useNode();
                    }
                    NodeUpdater.set(composerImpl, setMeasurePolicy, cardPolicy);
                    NodeUpdater.set(composerImpl, setLocalMap, cardLocalMap);
                    ComposeHelpers.setKeyHash(cardKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
                    NodeUpdater.set(composerImpl, setModifier, cardMaterialized);
                    FontWeight semiBold = FontWeights.semiBold;
                    TextKit.text("Certificate no longer matches", null, ((ThemeColors) composerImpl.consume(colorsKey)).warningText, 0L, null, semiBold, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, composerImpl, 1572870, 0, 262074);
                    // The message names the issued callsign and email so the user can see what to
                    // revert to.
                    String mismatchMessage = ComposeHelpers.concat("Your signed certificate was issued for ", issuedCallsign, " / ", issuedEmail,
                            ". Certificates are tied to callsign + email, so it won't work with the new details.\n\nRevert the change, or remove the certificate to request a fresh one on the next connection. If you remove it, let your reflector sysop know \u2014 they may need to revoke the old certificate and will have to sign the new request.");
                    long bodySize = TextUnits.sp(12);
                    TextKit.text(mismatchMessage, null, ((ThemeColors) composerImpl.consume(colorsKey)).warningText, bodySize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            composerImpl, 24576, 0, 262122);
                    MeasurePolicy actionsPolicy = RowLayout.measurePolicy(rowArrangement, JobKey.alignTop, composerImpl, 0);
                    int actionsKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
                    CompositionLocalMap actionsLocalMap = composerImpl.currentLocalMap();
                    Modifier actionsMaterialized = ModifierMaterializer.materialize(composerImpl, root);
                    composerImpl.startReusableNode();
                    if (composerImpl.isInserting()) {
                        composerImpl.createNode(nodeFactory);
                    } else {
                        composerImpl.useNode();
                    }
                    NodeUpdater.set(composerImpl, setMeasurePolicy, actionsPolicy);
                    NodeUpdater.set(composerImpl, setLocalMap, actionsLocalMap);
                    ComposeHelpers.setKeyHash(actionsKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
                    NodeUpdater.set(composerImpl, setModifier, actionsMaterialized);
                    // Revert captures the issued values and the settings and is rebuilt when any
                    // of them changes, so it restores exactly what is displayed.
                    boolean revertChanged = composerImpl.changedInstance(appSettings) | composerImpl.changed(issuedCallsign) | composerImpl.changed(issuedEmail);
                    Object revertSlot = composerImpl.rememberedValue();
                    if (revertChanged || revertSlot == empty) {
                        revertSlot = new CertActionHandler(appSettings, issuedCallsign, issuedEmail, (byte) 12);
                        composerImpl.updateRememberedValue(revertSlot);
                    }
                    ButtonKit.outlinedButton((Function0) revertSlot, null, false, null, null, null, UiStatics.revertLabel, composerImpl, 805306368, 510);
                    // Remove captures the context, the settings and the check trigger state, and
                    // is rebuilt when any of them changes.
                    boolean removeChanged = composerImpl.changedInstance(localContext) | composerImpl.changedInstance(appSettings) | composerImpl.changed(certCheckTrigger);
                    Object removeSlot = composerImpl.rememberedValue();
                    if (removeChanged || removeSlot == empty) {
                        removeSlot = new CertActionHandler(localContext, appSettings, certCheckTrigger, (byte) 13);
                        composerImpl.updateRememberedValue(removeSlot);
                    }
                    ButtonKit.outlinedButton((Function0) removeSlot, null, false, null, null, null, UiStatics.removeCertLabel, composerImpl, 805306368, 510);
                    composerImpl.endNode();
                    composerImpl.endNode();
                    composerImpl.endReplaceGroup();
                } else {
                    // Both ways of not showing the card use the same group key, so moving between
                    // them keeps the same slot layout.
                    composerImpl.startReplaceGroup(-1132952536);
                    composerImpl.endReplaceGroup();
                }
            } else {
                composerImpl.startReplaceGroup(-1132952536);
                composerImpl.endReplaceGroup();
            }
            Profile activeProfile = unwrapProfile(activeProfileState);
            Profile.Companion profileCompanion = Profile.Companion;
            // Forwards the controller's change bits from this call (flags & 0xe) combined with 8
            // to the extras section for the active profile.
            ProfileExtrasSection.render(connectionController, activeProfile, composerImpl, flags & 0xe | 8);
            ContextUtils.sectionHeader("Switchable Talkgroups", composerImpl, 6);
            // The switchable list field edits the value collected from
            // appSettings.favoriteGroupsJson through its own SettingUpdater.
            String switchableText = getSwitchableTalkgroups(switchableTalkgroupsState);
            Modifier switchableModifier = SizeModifiers.fillMaxWidth(root);
            boolean switchableChanged = composerImpl.changedInstance(appSettings);
            Object switchableSlot = composerImpl.rememberedValue();
            if (switchableChanged || switchableSlot == empty) {
                switchableSlot = new SettingUpdater(appSettings, (byte) 3);
                composerImpl.updateRememberedValue(switchableSlot);
            }
            ContextUtils.textField(switchableText, (Function1) switchableSlot, switchableModifier, false, false, null, UiStatics.switchableLabel, null, null, null, false, null, null, null, true, 0, 0,
                    null, null, composerImpl, 1573248, 12582912, 8257464);
            // The fill button and its longer hint exist only with the enhanced reflector;
            // otherwise a shorter hint is shown in a separate group.
            if (unwrapProfile(activeProfileState).enhancedReflector) {
                composerImpl.startReplaceGroup(-1132143808);
                MeasurePolicy fillRowPolicy = RowLayout.measurePolicy(rowArrangement, alignCenter, composerImpl, 48);
                int fillKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
                CompositionLocalMap fillLocalMap = composerImpl.currentLocalMap();
                Modifier fillMaterialized = ModifierMaterializer.materialize(composerImpl, root);
                UiNodeFactory.companion.getClass();
                composerImpl.startReusableNode();
                if (composerImpl.isInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                NodeUpdater.set(composerImpl, setMeasurePolicy, fillRowPolicy);
                NodeUpdater.set(composerImpl, setLocalMap, fillLocalMap);
                ComposeHelpers.setKeyHash(fillKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
                NodeUpdater.set(composerImpl, setModifier, fillMaterialized);
                boolean fillChanged = composerImpl.changed(talkgroupInfoJsonState) | composerImpl.changedInstance(appSettings);
                Object fillSlot = composerImpl.rememberedValue();
                if (fillChanged || fillSlot == empty) {
                    fillSlot = new FillFromPortalAction(appSettings, talkgroupInfoJsonState, (byte) 0);
                    composerImpl.updateRememberedValue(fillSlot);
                }
                // Filling is enabled only while the talkgroup info JSON is not blank, since that
                // JSON is the source for the list.
                ButtonKit.outlinedButton((Function0) fillSlot, null, !StringUtils.isBlank((String) talkgroupInfoJsonState.getValue()), null, null, null, UiStatics.fillSwitchableLabel, composerImpl, 805306368, 506);
                composerImpl.endNode();
                ContextUtils.hint("First TG is the default. \"Fill from portal\" replaces the list with every TG in talkgroups.json. Long-press a TG button on the Radio screen to mute it \u2014 the reflector stops sending its audio and activity until you long-press again to unmute.",
                        composerImpl, 6);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1131478145);
                ContextUtils.hint("First TG is the default. Long-press a TG button on the Radio screen to mute it \u2014 the reflector stops sending its audio and activity until you long-press again to unmute.",
                        composerImpl, 6);
                composerImpl.endReplaceGroup();
            }
            // The switch label names the current order, so "Button order: Numeric" becomes "Button
            // order: Last heard first" once the setting turns on.
            State lastHeardFirstState = StateCollector.collectAsState(appSettings.tgButtonOrderLastHeard, composerImpl);
            String orderLabel = "Button order: "
                    .concat(((Boolean) lastHeardFirstState.getValue()).booleanValue() ? "Last heard first" : "Numeric");
            boolean lastHeardFirst = (Boolean) lastHeardFirstState.getValue();
            boolean orderChanged = composerImpl.changedInstance(appSettings);
            Object orderSlot = composerImpl.rememberedValue();
            if (orderChanged || orderSlot == empty) {
                orderSlot = new SettingUpdater(appSettings, (byte) 4);
                composerImpl.updateRememberedValue(orderSlot);
            }
            ContextUtils.switchRow(orderLabel, lastHeardFirst, (Function1) orderSlot, null, false, null, composerImpl, 0, 56);
            ContextUtils.hint("Numeric sorts the switchable TG buttons by TG number, ascending. \"Last heard first\" rearranges them so whichever TG was active most recently is on the left \u2014 handy for hopping between busy talkgroups without scrolling.",
                    composerImpl, 6);
            ContextUtils.sectionHeader("Monitored Talkgroups", composerImpl, 6);
            // The monitored list uses the same pattern as the switchable list, reading
            // appSettings.groupsJson and filling through FillFromPortalAction with a different
            // byte.
            String monitoredText = getMonitoredTalkgroups(monitoredTalkgroupsState);
            Modifier monitoredModifier = SizeModifiers.fillMaxWidth(root);
            boolean monitoredChanged = composerImpl.changedInstance(appSettings);
            Object monitoredSlot = composerImpl.rememberedValue();
            if (monitoredChanged || monitoredSlot == empty) {
                monitoredSlot = new SettingUpdater(appSettings, (byte) 5);
                composerImpl.updateRememberedValue(monitoredSlot);
            }
            ContextUtils.textField(monitoredText, (Function1) monitoredSlot, monitoredModifier, false, false, null, UiStatics.monitoredLabel, null, null, null, false, null, null, null, true, 0, 0,
                    null, null, composerImpl, 1573248, 12582912, 8257464);
            if (unwrapProfile(activeProfileState).enhancedReflector) {
                composerImpl.startReplaceGroup(-1130174037);
                MeasurePolicy fillRowPolicy = RowLayout.measurePolicy(rowArrangement, alignCenter, composerImpl, 48);
                int fillKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
                CompositionLocalMap fillLocalMap = composerImpl.currentLocalMap();
                Modifier fillMaterialized = ModifierMaterializer.materialize(composerImpl, root);
                UiNodeFactory.companion.getClass();
                composerImpl.startReusableNode();
                if (composerImpl.isInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                NodeUpdater.set(composerImpl, setMeasurePolicy, fillRowPolicy);
                NodeUpdater.set(composerImpl, setLocalMap, fillLocalMap);
                ComposeHelpers.setKeyHash(fillKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
                NodeUpdater.set(composerImpl, setModifier, fillMaterialized);
                boolean fillChanged = composerImpl.changed(talkgroupInfoJsonState) | composerImpl.changedInstance(appSettings);
                Object fillSlot = composerImpl.rememberedValue();
                if (fillChanged || fillSlot == empty) {
                    fillSlot = new FillFromPortalAction(appSettings, talkgroupInfoJsonState, (byte) 1);
                    composerImpl.updateRememberedValue(fillSlot);
                }
                ButtonKit.outlinedButton((Function0) fillSlot, null, !StringUtils.isBlank((String) talkgroupInfoJsonState.getValue()), null, null, null, UiStatics.fillMonitoredLabel, composerImpl, 805306368, 506);
                composerImpl.endNode();
                ContextUtils.hint("++ = highest priority, + = high, no suffix = normal. \"Fill from portal\" replaces the list with every TG in talkgroups.json, all at normal priority.",
                        composerImpl, 6);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1129584076);
                ContextUtils.hint("++ = highest priority, + = high, no suffix = normal.", composerImpl, 6);
                composerImpl.endReplaceGroup();
            }
            // The map section is shown only for profiles with the enhanced reflector turned on.
            if (unwrapProfile(activeProfileState).enhancedReflector) {
                composerImpl.startReplaceGroup(-1129211890);
                ContextUtils.sectionHeader("Reflector Map", composerImpl, 6);
                ContextUtils.hint("Map and node activity show when the enhanced reflector is detected at wss://reflector.<your-domain>/.",
                        composerImpl, 6);
                TextKit.text(TextJoin.join("Default view radius: ", ((Number) mapRadiusState.getValue()).intValue(), " km"), null, 0L, TextUnits.sp(12),
                        null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl, 24576, 0, 262126);
                // The stored integer radius is converted to float for the slider. Example: 250 km
                // becomes 250.0 and the label reads "Default view radius: 250 km".
                float radius = ((Number) mapRadiusState.getValue()).intValue();
                boolean radiusChanged = composerImpl.changedInstance(appSettings);
                Object radiusSlot = composerImpl.rememberedValue();
                if (radiusChanged || radiusSlot == empty) {
                    radiusSlot = new SettingUpdater(appSettings, (byte) 6);
                    composerImpl.updateRememberedValue(radiusSlot);
                }
                // The slider covers 10 to 1000; the value given to the updater comes back from the
                // slider as a float.
                SliderKit.slider(radius, (Function1) radiusSlot, null, false, ModifierMaterializer.rangeOf(10.0F, 1000.0F), 0, null, null, composerImpl, 0, 492);
                ContextUtils.hint("When no one is transmitting, the map centres on your own location and zooms to roughly this radius around you. Raise it for sparse/worldwide reflectors, lower it for a local one.",
                        composerImpl, 6);
                boolean autoUpdate = (Boolean) autoUpdateState.getValue();
                boolean autoUpdateChanged = composerImpl.changedInstance(appSettings);
                Object autoUpdateSlot = composerImpl.rememberedValue();
                if (autoUpdateChanged || autoUpdateSlot == empty) {
                    autoUpdateSlot = new SettingUpdater(appSettings, (byte) 7);
                    composerImpl.updateRememberedValue(autoUpdateSlot);
                }
                ContextUtils.switchRow("Update from portal automatically", autoUpdate, (Function1) autoUpdateSlot, null, false, null, composerImpl, 6, 56);
                MeasurePolicy refreshRowPolicy = RowLayout.measurePolicy(rowArrangement, alignCenter, composerImpl, 48);
                int refreshKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
                CompositionLocalMap refreshLocalMap = composerImpl.currentLocalMap();
                Modifier refreshMaterialized = ModifierMaterializer.materialize(composerImpl, root);
                UiNodeFactory.companion.getClass();
                composerImpl.startReusableNode();
                if (composerImpl.isInserting()) {
                    composerImpl.createNode(nodeFactory);
                } else {
                    composerImpl.useNode();
                }
                NodeUpdater.set(composerImpl, setMeasurePolicy, refreshRowPolicy);
                NodeUpdater.set(composerImpl, setLocalMap, refreshLocalMap);
                ComposeHelpers.setKeyHash(refreshKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
                NodeUpdater.set(composerImpl, setModifier, refreshMaterialized);
                Object refreshSlot = composerImpl.rememberedValue();
                if (refreshSlot == empty) {
                    refreshSlot = new RefreshAction((byte) 10);
                    composerImpl.updateRememberedValue(refreshSlot);
                }
                Function0 refresh = (Function0) refreshSlot;
                // Refresh is disabled while the portal repository reports loading, which prevents
                // a second refresh on top of a running one.
                boolean refreshEnabled = !(Boolean) syncingState.getValue();
                ButtonKit.outlinedButton(refresh, null, refreshEnabled, null, null, null, ComposableLambda.rememberLambda(-1692459551, new RefreshButtonContent(syncingState, (byte) 1), composerImpl), composerImpl, 805306374,
                        506);
                SpacerKit.spacer(composerImpl, SizeModifiers.width(root, 8.0F));
                // Last update time is stored in seconds.
                String lastUpdatedText = ((Number) lastUpdatedState.getValue()).doubleValue() > 0.0
                        ? StringConcat.concat("Last updated: ",
                        DateFormat.getDateTimeInstance()
                        .format(new Date((long) (((Number) lastUpdatedState.getValue()).doubleValue() * 1000.0)))) : "Never updated";
                long smallSize = TextUnits.sp(11);
                CompositionLocalKey colorsKey = ThemeLocals.colors;
                TextKit.text(lastUpdatedText, null, ((ThemeColors) composerImpl.consume(colorsKey)).mutedText, smallSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                        24576, 0, 262122);
                composerImpl.endNode();
                // A null error shows nothing; a non-null error is shown in the theme's error
                // colour below the refresh row.
                if ((String) syncErrorState.getValue() != null) {
                    composerImpl.startReplaceGroup(-2114593083);
                    String syncError = (String) syncErrorState.getValue();
                    syncError.getClass();
                    TextKit.text(syncError, null, ((ThemeColors) composerImpl.consume(colorsKey)).errorText, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0,
                            0, null, composerImpl, 24576, 0, 262122);
                } else {
                    composerImpl.startReplaceGroup(-1127804056);
                }
                composerImpl.endReplaceGroup();
                // The offline-nodes switch reads its value from appSettings.hideNotifications.
                boolean showOffline = isShowOfflineNodes(StateCollector.collectAsState(appSettings.hideNotifications, composerImpl));
                boolean offlineChanged = composerImpl.changedInstance(appSettings);
                Object offlineSlot = composerImpl.rememberedValue();
                if (offlineChanged || offlineSlot == empty) {
                    offlineSlot = new SettingUpdater(appSettings, (byte) 8);
                    composerImpl.updateRememberedValue(offlineSlot);
                }
                ContextUtils.switchRow("Show offline nodes on the map", showOffline, (Function1) offlineSlot, null, false, null, composerImpl, 6, 56);
                ContextUtils.hint("Off by default \u2014 busy reflectors carry long lists of dark (offline) nodes that clutter the map without adding operational value; you can't work an offline node. Turn on to see the full membership picture.",
                        composerImpl, 0);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.startReplaceGroup(-1127188024);
                composerImpl.endReplaceGroup();
            }
            // The JSON fields are read-only while the portal fills them automatically.
            boolean editable;
            // Editable unless both conditions hold: enhanced reflector on and automatic portal
            // update on. Turning off either one unlocks both JSON fields.
            if (unwrapProfile(activeProfileState).enhancedReflector && (Boolean) autoUpdateState.getValue()) {
                editable = false;
            } else {
                editable = true;
            }
            ContextUtils.sectionHeader("Talkgroup info JSON", composerImpl, 6);
            String talkgroupJson = (String) talkgroupInfoJsonState.getValue();
            Modifier talkgroupJsonModifier = SizeModifiers.fillMaxWidth(root);
            long talkgroupJsonSize = TextUnits.sp(11);
            // Both JSON fields use 11 sp text; the other style arguments keep their defaults
            // through the bitmask given to FieldTextStyle.
            FieldTextStyle talkgroupJsonStyle = new FieldTextStyle(0L, talkgroupJsonSize, null, 0L, 0, 0L, 16777181);
            boolean talkgroupJsonChanged = composerImpl.changedInstance(appSettings);
            Object talkgroupJsonSlot = composerImpl.rememberedValue();
            if (talkgroupJsonChanged || talkgroupJsonSlot == empty) {
                talkgroupJsonSlot = new SettingUpdater(appSettings, (byte) 9);
                composerImpl.updateRememberedValue(talkgroupJsonSlot);
            }
            // The editable flag is passed to the field, so typing is refused while the portal owns
            // the content; the label comes from a NodeLambda.
            ContextUtils.textField(talkgroupJson, (Function1) talkgroupJsonSlot, talkgroupJsonModifier, editable, false, talkgroupJsonStyle, null, ComposableLambda.rememberLambda(-1535659450, new NodeLambda((byte) 21), composerImpl), null, null,
                    false, null, null, null, false, 0, 4, null, null, composerImpl, 12583296, 805306368, 7864144);
            // The read-only hint sits right under each locked field; when editable the empty group
            // keeps the slots aligned.
            if (!editable) {
                composerImpl.startReplaceGroup(-2114532338);
                ContextUtils.hint("Filled from the portal while \"Update from portal automatically\" (Reflector Map) is on. Turn it off to edit by hand.",
                        composerImpl, 0);
            } else {
                composerImpl.startReplaceGroup(-1125973816);
            }
            composerImpl.endReplaceGroup();
            ContextUtils.sectionHeader("Callsign info JSON", composerImpl, 6);
            // The callsign JSON field reads appSettings.micDevice and writes through its own
            // SettingUpdater, following the same lock rule.
            String callsignInfoJson = getCallsignInfoJson(callsignInfoJsonState);
            Modifier callsignJsonModifier = SizeModifiers.fillMaxWidth(root);
            long callsignJsonSize = TextUnits.sp(11);
            FieldTextStyle callsignJsonStyle = new FieldTextStyle(0L, callsignJsonSize, null, 0L, 0, 0L, 16777181);
            boolean callsignJsonChanged = composerImpl.changedInstance(appSettings);
            Object callsignJsonSlot = composerImpl.rememberedValue();
            if (callsignJsonChanged || callsignJsonSlot == empty) {
                callsignJsonSlot = new SettingUpdater(appSettings, (byte) 10);
                composerImpl.updateRememberedValue(callsignJsonSlot);
            }
            ContextUtils.textField(callsignInfoJson, (Function1) callsignJsonSlot, callsignJsonModifier, editable, false, callsignJsonStyle, null, ComposableLambda.rememberLambda(-588492507, new NodeLambda((byte) 22), composerImpl), null, null,
                    false, null, null, null, false, 0, 5, null, null, composerImpl, 12583296, 805306368, 7864144);
            if (!editable) {
                composerImpl.startReplaceGroup(-2114514226);
                ContextUtils.hint("Filled from the portal while \"Update from portal automatically\" (Reflector Map) is on. Turn it off to edit by hand.",
                        composerImpl, 0);
            } else {
                composerImpl.startReplaceGroup(-1125412344);
            }
            composerImpl.endReplaceGroup();
            ContextUtils.sectionHeader("Local talker history", composerImpl, 6);
            ContextUtils.hint("Persisted per profile \u2014 the RECENT LOCAL panel on the Radio screen reads from it. Clear if the list still shows leaked entries from a previous profile (older builds crossed them over on profile switch \u2014 fixed since e159ff3, but the on-disk blob for existing profiles isn't scrubbed automatically). Auto-prunes past the retention window in Settings anyway.",
                    composerImpl, 0);
            MeasurePolicy historyRowPolicy = RowLayout.measurePolicy(rowArrangement, alignCenter, composerImpl, 48);
            int historyKeyHash = Long.hashCode(FlowCollector.currentCompositeKeyHash(composerImpl));
            CompositionLocalMap historyLocalMap = composerImpl.currentLocalMap();
            Modifier historyMaterialized = ModifierMaterializer.materialize(composerImpl, root);
            UiNodeFactory.companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.isInserting()) {
                composerImpl.createNode(nodeFactory);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composerImpl, setMeasurePolicy, historyRowPolicy);
            NodeUpdater.set(composerImpl, setLocalMap, historyLocalMap);
            ComposeHelpers.setKeyHash(historyKeyHash, composerImpl, setCompositeKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, historyMaterialized);
            // The clear action receives the coroutine scope and the settings and is rebuilt when
            // either instance changes.
            boolean clearChanged = composerImpl.changedInstance(coroutineScope) | composerImpl.changedInstance(appSettings);
            Object clearSlot = composerImpl.rememberedValue();
            if (clearChanged || clearSlot == empty) {
                clearSlot = new PocTask(coroutineScope, appSettings, (byte) 11);
                composerImpl.updateRememberedValue(clearSlot);
            }
            ButtonKit.outlinedButton((Function0) clearSlot, null, false, null, null, null, UiStatics.clearHistoryLabel, composerImpl, 805306368, 510);
            composerImpl.endNode();
            // A 16 dp spacer ends the column so the last button is not flush with the scroll edge.
            SpacerKit.spacer(composerImpl, SizeModifiers.height(root, 16.0F));
            // Closes the outer column node opened at the top; every inner node was closed before
            // this point.
            composerImpl.endNode();
        } else {
            // Skipping keeps the previous output when inputs are unchanged.
            composerImpl.skipToGroupEnd();
        }
        // A non-null handle means Compose may restart this group; the handler re-invokes this
        // method with the same controller, modifier and original flags.
        ResultValue requestHandle = composerImpl.endRestartGroup();
        if (requestHandle != null) {
            requestHandle.setHandler(new RestartLambda(connectionController, textStyle, i, (byte) 1));
        }
    }

    /**
     * Casts the state's value to String; a value of another type fails with ClassCastException at
     * the call site.
     */
    public static final String unwrapString(MutableState mutableValueState) {
        return (String) mutableValueState.getValue();
    }

    /**
     * Returns the active Profile held by the state; the settings column dereferences the result
     * directly, so the state must hold a non-null Profile.
     */
    public static final Profile unwrapProfile(MutableState mutableValueState) {
        return (Profile) mutableValueState.getValue();
    }

    /**
     * Unboxes the picker flag; a null value would throw on unboxing.
     */
    public static final boolean isProfilePickerVisible(MutableState mutableValueState) {
        return (Boolean) mutableValueState.getValue();
    }

    public static final boolean isCallsignEditing(MutableState mutableValueState) {
        return (Boolean) mutableValueState.getValue();
    }

    /**
     * A null result means no rename dialog is open.
     */
    public static final Profile getSelectedProfile(MutableState mutableValueState) {
        return (Profile) mutableValueState.getValue();
    }

    /**
     * A null result means no delete confirmation is open.
     */
    public static final Profile getEditingProfile(MutableState mutableValueState) {
        return (Profile) mutableValueState.getValue();
    }

    /**
     * May return an empty string, which the caller replaces with the profile's own callsign.
     */
    public static final String getCertCallsign(MutableState mutableValueState) {
        return (String) mutableValueState.getValue();
    }

    public static final String getCertEmail(MutableState mutableValueState) {
        return (String) mutableValueState.getValue();
    }

    /**
     * Unboxes the stored flag that drives the offline-nodes switch.
     */
    public static final boolean isShowOfflineNodes(MutableState mutableValueState) {
        return (Boolean) mutableValueState.getValue();
    }

    public static final String getSwitchableTalkgroups(MutableState mutableValueState) {
        return (String) mutableValueState.getValue();
    }

    public static final String getMonitoredTalkgroups(MutableState mutableValueState) {
        return (String) mutableValueState.getValue();
    }

    public static final String getCallsignInfoJson(MutableState mutableValueState) {
        return (String) mutableValueState.getValue();
    }

    /**
     * Launches a coroutine in the given scope that wraps the function together with the context in
     * a LaunchGuard. The getClass calls throw NullPointerException for a null scope or context
     * before anything is launched.
     */
    public static final void launchInScope(CoroutineScope coroutineScope, Context context, Function1 function1Like) {
        coroutineScope.getClass();
        context.getClass();
        // The mask 3 tells the launch builder that the context and start arguments were not
        // supplied, so its defaults apply.
        CoroutineBuilders.launch(coroutineScope, null, null, new LaunchGuard(function1Like, context, null, (byte) 6), 3);
    }
}
