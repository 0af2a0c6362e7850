/*
 * Draws the handset side of pairing with a phone using Jetpack Compose. pocHomeScreen reads the
 * coordinator's flow, pairing, last end notice, damaged-store flag and warning as state. It shows
 * pairingStatusCard when the flow is null; otherwise it draws the dialog for the current
 * PocShareDialogState subtype and hands it a PocShareAction on the same coordinator as its
 * callback. acceptDialog does the most work: it tracks lifecycle resumption, a ready flag and a
 * shared readySince holder, and enables Accept only while both ready and resumed hold.
 * pocHandsetHome and pocStatusLine show the stored pairing and alerts outside the flow, and
 * trySetWindowSecureFlag toggles overlay hiding on a window. The composables turn their changed
 * argument into a dirty bitmask, skip their body when the mask test fails, and store a handler
 * object holding their original arguments and changed value.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import androidx.activity.compose.LocalActivityKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.State;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.semantics.SemanticsModifierKt;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;

import com.telririx.svxconnect.pocshare.PocCoordinator;
import com.telririx.svxconnect.pocshare.PocEndNotice;
import com.telririx.svxconnect.pocshare.PocPairing;
import com.telririx.svxconnect.pocshare.PocShareDialogState;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * The class is abstract and has only static members, so it serves as a namespace for these screen
 * functions; nothing here creates an instance.
 */
public abstract class PocScreens {
    /**
     * Shows an incoming profile invite for confirmation: a bold heading, the invite's SAS in a 30
     * sp Label, the profile details in a full-width focusable column, key-specific instructions,
     * and a row with Decline plus an Accept button when isNonTouchDevice() reports false.
     * blockingAction is the accept callback and blockingAction2 the decline callback, as
     * pocHomeScreen wires them. The accept click does not call blockingAction directly; it goes
     * through OverlayPressChecker, which receives the callback together with the readiness
     * holders.
     */
    public static final void acceptDialog(PocShareDialogState.AcceptInvite acceptInvite, ScrollState boxScope, String currentProfileName, Function0 blockingAction, Function0 blockingAction2, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(-2139596401);
        int dirty;
        // Each parameter owns a three-bit group of changed and dirty, starting at bit 1:
        // acceptInvite 0xe, boxScope 0x70, currentProfileName 0x380, blockingAction 0x1c00 and
        // blockingAction2 0xe000. When the low two bits of a group are zero in changed, this code
        // fills that group with its higher value (4, 32, 256, 2048, 16384) or its lower value (2,
        // 16, 128, 1024, 8192), depending on the check's result. For acceptInvite, bit 8 of
        // changed chooses which of the two checks is used.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(acceptInvite) : composerImpl.h(acceptInvite)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(boxScope) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(currentProfileName) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.h(blockingAction) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(blockingAction2) ? 16384 : 8192;
        }
        // Mask 0x2493 keeps bit 0 plus the lower value bit of every group. It equals 9362 (0x2492)
        // only when bit 0 is clear and every group holds its lower value. Worked: changed 0 with
        // every check giving the lower value yields 2+16+128+1024+8192 = 9362, so the test is
        // false and the else branch calls U(). Any group at its higher value, say 32 for boxScope,
        // leaves out that group's 16, so the masked value differs and the body runs.
        if (composerImpl.R(dirty & 1, (dirty & 0x2493) != 9362)) {
            // blockingAction2's bits sit at 0x6000 and move into the second group here: 16384 >> 9
            // = 32 and 8192 >> 9 = 16, both kept by the 0x70 mask.
            fs1.a(false, blockingAction2, composerImpl, dirty >> 9 & 0x70, 1);
            LifecycleOwner lifecycleOwner = (LifecycleOwner) composerImpl.j(LocalLifecycleOwnerKt.getLocalLifecycleOwner());
            MutableState currentOnAccept = fs1.T(blockingAction, composerImpl);
            Object resumedSlot = composerImpl.O();
            Object empty = Palette.EMPTY;
            if (resumedSlot == empty) {
                // Lifecycle.State orders DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED, so
                // compareTo(RESUMED) >= 0 holds only when the owner is exactly RESUMED at the
                // moment this holder is first created. In this file only StateEffect,
                // AcceptArmEffect and OverlayPressChecker receive it afterwards.
                resumedSlot = SharedUtils.mutableStateOf(lifecycleOwner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0);
                composerImpl.l0(resumedSlot);
            }
            MutableState resumed = (MutableState) resumedSlot;
            Object readySlot = composerImpl.O();
            if (readySlot == empty) {
                // ready starts false, so a freshly shown invite begins with Accept disabled. Like
                // resumed, it is handed only to StateEffect, AcceptArmEffect and
                // OverlayPressChecker here.
                readySlot = SharedUtils.mutableStateOf(Boolean.FALSE);
                composerImpl.l0(readySlot);
            }
            MutableState ready = (MutableState) readySlot;
            Object readySinceSlot = composerImpl.O();
            if (readySinceSlot == empty) {
                // readySince is a one-element long array rather than snapshot state, so a write to
                // it does not by itself make this function run again. It starts at Long.MAX_VALUE,
                // and the same array is shared by StateEffect, AcceptArmEffect and
                // OverlayPressChecker.
                readySinceSlot = new long[]{Long.MAX_VALUE};
                composerImpl.l0(readySinceSlot);
            }
            long[] readySince = (long[]) readySinceSlot;
            Object ticksSlot = composerImpl.O();
            if (ticksSlot == empty) {
                // The tick count starts at 0 and is read during this body. A change to it
                // therefore makes the function run again, and the new count is passed next to the
                // arm effect. StateEffect is the only object here given this holder.
                ticksSlot = SnapshotIntStateKt.mutableIntStateOf(0);
                composerImpl.l0(ticksSlot);
            }
            MutableIntState resumeTicks = (MutableIntState) ticksSlot;
            Object errorSlot = composerImpl.O();
            if (errorSlot == empty) {
                // Holds the message shown under the button row, or null for none. Only
                // OverlayPressChecker receives it in this file, so a non-null value stays until
                // something there sets it back.
                errorSlot = SharedUtils.mutableStateOf(null);
                composerImpl.l0(errorSlot);
            }
            MutableState acceptError = (MutableState) errorSlot;
            // The lifecycle effect is rebuilt on the first pass, or when the check on
            // currentOnAccept, readySince or lifecycleOwner reports a change. resumed, resumeTicks
            // and ready are passed into it but are not part of this check.
            boolean effectChanged = composerImpl.f(currentOnAccept) | composerImpl.h(readySince) | composerImpl.h(lifecycleOwner);
            Object lifecycleEffect = composerImpl.O();
            if (effectChanged || lifecycleEffect == empty) {
                lifecycleEffect = new StateEffect(lifecycleOwner, currentOnAccept, resumed, readySince, resumeTicks, ready, (byte) 1);
                composerImpl.l0(lifecycleEffect);
            }
            y61.f(lifecycleOwner, (Function1) lifecycleEffect, composerImpl);
            Object scopeSlot = composerImpl.O();
            if (scopeSlot == empty) {
                scopeSlot = y61.C(composerImpl);
                composerImpl.l0(scopeSlot);
            }
            CoroutineScope coroutineScope = (CoroutineScope) scopeSlot;
            Object focusSlot = composerImpl.O();
            if (focusSlot == empty) {
                focusSlot = new FocusRequester();
                composerImpl.l0(focusSlot);
            }
            FocusRequester focusRequester = (FocusRequester) focusSlot;
            Object settingsSlot = composerImpl.O();
            // AppSettings.instance is read only while this slot is empty, so the settings object
            // seen on the first pass is kept for later passes.
            if (settingsSlot == empty) {
                settingsSlot = AppSettings.instance;
                // When the instance is null, the body returns right after e5.j gets the message.
                // None of the layout below, its effects or the restart handler assignment runs in
                // that case.
                if (settingsSlot == null) {
                    e5.j("SettingsManager not initialized \u2014 call init() in Application.onCreate()");
                    return;
                }
                composerImpl.l0(settingsSlot);
            }
            AppSettings appSettings = (AppSettings) settingsSlot;
            // The local holds isNonTouchDevice()'s result. When it is false, the Accept button is
            // drawn and the prompts mention tapping. When it is true, there is no Accept button
            // and the prompt names only keys.
            boolean hasTouchscreen = appSettings.isNonTouchDevice();
            Boolean isResumed = (Boolean) resumed.getValue();
            Integer ticks = resumeTicks.getIntValue();
            boolean readySinceChanged = composerImpl.h(readySince);
            Object armEffect = composerImpl.O();
            if (readySinceChanged || armEffect == empty) {
                // The arm effect is rebuilt only on the first pass or when the readySince check
                // reports a change. It holds readySince, ready and resumed, and the call below
                // also gets the current resumed value and tick count as its other arguments.
                armEffect = new AcceptArmEffect(readySince, ready, resumed, null);
                composerImpl.l0(armEffect);
            }
            y61.i(isResumed, ticks, (Function2) armEffect, composerImpl);
            Activity activity = (Activity) composerImpl.j(LocalActivityKt.getLocalActivity());
            boolean activityChanged = composerImpl.h(activity);
            Object activityEffect = composerImpl.O();
            if (activityChanged || activityEffect == empty) {
                activityEffect = new ActivityEffect(activity, (byte) 11);
                composerImpl.l0(activityEffect);
            }
            y61.f(activity, (Function1) activityEffect, composerImpl);
            // The three settings are collected as state, so changing routing mode, call priority
            // or proxy use while the invite is open updates both key flags below.
            State routingMode = StateCollectors.collectAsState(appSettings.routingMode, composerImpl);
            State callPriority = StateCollectors.collectAsState(appSettings.callPriority, composerImpl);
            State useProxy = StateCollectors.collectAsState(appSettings.useProxy, composerImpl);
            // noKeyConfigured is true only when routingMode and callPriority are both 0 and
            // useProxy is false; in that case the "If no key works" hint is shown. Example:
            // routingMode 0 and callPriority 2 give false here and also make pttAccepts true.
            boolean noKeyConfigured = ((Number) routingMode.getValue()).intValue() == 0 && ((Number) callPriority.getValue()).intValue() == 0
                    && !((Boolean) useProxy.getValue()).booleanValue();
            Object modelSlot = composerImpl.O();
            if (modelSlot == empty) {
                // Build.MODEL does not change while the app runs, so the PNC380 check is made once
                // and kept in this slot.
                modelSlot = DeviceCheck.INSTANCE.isPnc380(Build.MODEL);
                composerImpl.l0(modelSlot);
            }
            boolean isPnc380 = (Boolean) modelSlot;
            // Hardware keys (or the PNC380) can accept with PTT as well as OK.
            boolean pttAccepts = ((Number) routingMode.getValue()).intValue() != 0 || ((Number) callPriority.getValue()).intValue() != 0
                    || isPnc380;
            FontWeight bold = FontWeight.Companion.getBold();
            TextComposables.Text("Accept profile?", null, 0L, TextUnits.sp(18), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                    1597446, 0, 262062);
            // The SAS is shown at 30 sp. Changed 48 presets both bits of Label's second group (16
            // and 32), and Label's own test looks only at the text.
            Label(acceptInvite.getSas(), TextUnits.sp(30), composerImpl, 48);
            Modifier modifierCompanion = Modifier.Companion;
            // The focus requester is attached to this full-width column, not to a button. It is
            // the only thing this dialog hands to the focus effect at the end.
            Modifier scrollModifier = ln3.r(ModifierExtensions.attach(SizeModifiers.fillWidthFraction(modifierCompanion, 1.0F), focusRequester), true, null);
            // (dirty & 0x70) == 32 is true when boxScope's group holds its higher value.
            // ScopeLambda is then rebuilt around the coroutine scope and that scroll state, which
            // is the scroll state of pocHomeScreen's outer column.
            boolean scrollChanged = composerImpl.h(coroutineScope) | (dirty & 0x70) == 32;
            Object scrollInput = composerImpl.O();
            if (scrollChanged || scrollInput == empty) {
                scrollInput = new ScopeLambda(coroutineScope, boxScope);
                composerImpl.l0(scrollInput);
            }
            Modifier columnModifier = CoroutineBuilders.scope(scrollModifier, (Function1) scrollInput);
            // Column children are spaced 2 apart and start-aligned. The node opened below is
            // closed by the p(true) after the "From" line.
            MeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Material3Adapters.spacedBy(2.0F), Alignment.Companion.getStart(), composerImpl, 6);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materialized = ComposeUtils.materializeModifier(composerImpl, columnModifier);
            Function0 nodeFactory = LayoutNodes.CONSTRUCTOR;
            composerImpl.e0();
            // While inserting, a node is made from LayoutNodes.CONSTRUCTOR; otherwise o0() is
            // called. The setters that follow write policy, locals, key hash and modifier in that
            // order. The row, Label's box and pocHomeScreen's box and column all repeat this same
            // sequence.
            if (composerImpl.getInserting()) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            Function2 setPolicy = JobKey.SET_MEASURE_POLICY;
            NodeUpdater.set(composerImpl, setPolicy, columnPolicy);
            Function2 setLocals = JobKey.SET_LOCAL_MAP;
            NodeUpdater.set(composerImpl, setLocals, localMap);
            Function2 setKeyHash = JobKey.SET_KEY_HASH;
            NodeUpdater.set(composerImpl, setKeyHash, Integer.valueOf(keyHash));
            NodeUpdater.syncKeyHash(composerImpl);
            Function2 setModifier = JobKey.SET_MODIFIER;
            NodeUpdater.set(composerImpl, setModifier, materialized);
            TextComposables.Text(acceptInvite.getCallsign(), null, 0L, 0L, null, bold, FontFamily.Companion.getMonospace(), 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                    1572864, 0, 261950);
            TextComposables.Text(acceptInvite.getDisplayName(), null, 0L, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl,
                    1572864, 0, 262078);
            TextComposables.Text(acceptInvite.getReflectorHost(), null, 0L, TextUnits.sp(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composerImpl, 24576, 0, 262126);
            // The replace warning needs both replacesCurrent and a profile name. pocHomeScreen
            // passes null when no pairing is stored, so an invite cannot warn about replacing a
            // profile that is unknown here.
            if (acceptInvite.getReplacesCurrent() && currentProfileName != null) {
                composerImpl.a0(691700263);
                TextComposables.Text("Replaces " + currentProfileName + " once accepted.", null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).error, TextUnits.sp(13), null, null, null, 0L,
                        null, null, 0L, 0, false, 0, 0, null, composerImpl, 24576, 0, 262122);
                composerImpl.p(false);
            } else {
                composerImpl.a0(691825193);
                composerImpl.p(false);
            }
            // Only AuthType.EmailCert is reported as certificate login; every other auth mode is
            // shown as password login.
            o42.bodyText(acceptInvite.getAuthMode() == AuthType.EmailCert ? "Certificate login" : "Password login", composerImpl, 0);
            o42.bodyText("From: " + acceptInvite.getPhoneLabel(), composerImpl, 0);
            // Closes the details column. The prompt, decline text, hint and button row that follow
            // are placed outside it.
            composerImpl.p(true);
            // There are four prompts, one per combination of the two flags. isNonTouchDevice false
            // with pttAccepts true gives "Tap Accept, or press OK or PTT"; false with pttAccepts
            // false gives "Tap Accept, or press OK"; true with pttAccepts true gives "Press OK or
            // PTT to accept"; true with false gives "Press OK to accept".
            String prompt = !hasTouchscreen && pttAccepts ? "Tap Accept, or press OK or PTT"
                    : !hasTouchscreen ? "Tap Accept, or press OK" : pttAccepts ? "Press OK or PTT to accept" : "Press OK to accept";
            FontWeight semiBold = FontWeight.Companion.getSemiBold();
            LocalAdapter localColors = ThemeLocals.colors;
            TextComposables.Text(prompt, null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).primary, 0L, null, semiBold, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl,
                    1572864, 0, 261050);
            // The decline line mentions tapping Decline only when isNonTouchDevice() is false,
            // although the Decline button itself is drawn in every case.
            o42.bodyText((!hasTouchscreen ? "Tap Decline or press BACK to decline. " : "Press BACK to decline. ")
                    .concat("Only accept a profile you expect, with the number shown on your phone."), composerImpl, 0);
            if (noKeyConfigured) {
                composerImpl.a0(899814092);
                o42.bodyText("If no key works: press BACK, set the PTT key in Settings \u2192 PTT, and pair again.", composerImpl, 6);
                composerImpl.p(false);
            } else {
                composerImpl.a0(899913075);
                composerImpl.p(false);
            }
            // Decline and Accept sit in a row spaced 12 apart and vertically centred. The row's
            // node is closed by the p(true) after the accept branch.
            MeasurePolicy rowPolicy = RowLayout.measurePolicy(Material3Adapters.spacedBy(12.0F), Alignment.Companion.getCenterVertically(), composerImpl, 54);
            int rowKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap rowLocalMap = composerImpl.l();
            Modifier rowMaterialized = ComposeUtils.materializeModifier(composerImpl, modifierCompanion);
            composerImpl.e0();
            if (composerImpl.getInserting()) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            NodeUpdater.set(composerImpl, setPolicy, rowPolicy);
            NodeUpdater.set(composerImpl, setLocals, rowLocalMap);
            NodeUpdates.setKeyHash(rowKeyHash, composerImpl, setKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, rowMaterialized);
            Object declineKeys = composerImpl.O();
            if (declineKeys == empty) {
                declineKeys = new ConfigLambda((byte) 22);
                composerImpl.l0(declineKeys);
            }
            // blockingAction2's bits move into the first group: 16384 >> 12 = 4 and 8192 >> 12 =
            // 2, masked by 0xe, with 0x30000000 added. The Decline button is always drawn and
            // carries the ConfigLambda tag 22 semantics.
            pl1.d(blockingAction2, SemanticsModifierKt.semantics(Modifier.Companion, false, (Function1) declineKeys), false, null, null, null, null, pl1.d, composerImpl, dirty >> 12 & 0xe | 0x30000000, 508);
            // Accept is drawn only when isNonTouchDevice() is false; otherwise the row holds
            // Decline alone.
            if (!hasTouchscreen) {
                composerImpl.a0(2076605145);
                // The button is enabled only when both ready and resumed are true. Reading them
                // here also makes this function run again whenever either one changes.
                boolean acceptEnabled = (Boolean) ready.getValue() && (Boolean) resumed.getValue();
                Object acceptKeys = composerImpl.O();
                if (acceptKeys == empty) {
                    acceptKeys = new ConfigLambda((byte) 23);
                    composerImpl.l0(acceptKeys);
                }
                Modifier acceptModifier = SemanticsModifierKt.semantics(Modifier.Companion, false, (Function1) acceptKeys);
                // (dirty & 0x1c00) == 2048 is true when blockingAction's group holds its higher
                // value. Together with the readySince and pttAccepts checks, it decides whether
                // OverlayPressChecker is rebuilt, so a new accept callback or PTT setting reaches
                // the click handler.
                boolean confirmChanged = composerImpl.h(readySince) | (dirty & 0x1c00) == 2048 | composerImpl.g(pttAccepts);
                Object onConfirm = composerImpl.O();
                if (confirmChanged || onConfirm == empty) {
                    // The click handler gets the accept callback, readySince, pttAccepts, ready,
                    // resumed and acceptError. Any further test before accepting, and any message
                    // written to acceptError, is decided there rather than in this function.
                    onConfirm = new OverlayPressChecker(readySince, blockingAction, pttAccepts, ready, resumed, acceptError);
                    composerImpl.l0(onConfirm);
                }
                Buttons.button((Function0) onConfirm, acceptModifier, acceptEnabled, null, null, null, null, null, pl1.e, composerImpl, 805306368, 504);
                composerImpl.p(false);
            } else {
                composerImpl.a0(2077627959);
                composerImpl.p(false);
            }
            composerImpl.p(true);
            // An error line is drawn only for a non-null acceptError, centred, in error colour at
            // 12 sp, below the button row.
            String errorText = (String) acceptError.getValue();
            if (errorText == null) {
                composerImpl.a0(901558089);
            } else {
                composerImpl.a0(901558090);
                TextComposables.Text(errorText, null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).error, TextUnits.sp(12), null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false,
                        0, 0, null, composerImpl, 24576, 0, 261098);
            }
            composerImpl.p(false);
            Unit unit = Unit.INSTANCE;
            // The focus effect is stored once and keyed by Unit, so it is not rebuilt on later
            // passes. Its only input is the requester attached to the details column.
            Object focusEffect = composerImpl.O();
            if (focusEffect == empty) {
                focusEffect = new ColorEffect(focusRequester, null);
                composerImpl.l0(focusEffect);
            }
            TextUtils2.launchedEffect(composerImpl, (Function2) focusEffect, unit);
        } else {
            composerImpl.U();
        }
        // AcceptRetry captures the original arguments and the caller's changed, not the computed
        // dirty, together with tag 3.
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.handler = new AcceptRetry(acceptInvite, boxScope, currentProfileName, blockingAction, blockingAction2, changed, (byte) 3);
        }
    }

    /**
     * Draws text in a bold monospace face at the given size. The text sits in a centred box
     * clipped to a corner radius of 10, filled with surfaceVariant, with padding values 14 and 8.
     * The pairing dialogs use it for codes and SAS numbers at 30, 34 and 38 sp.
     */
    public static final void Label(String text, long fontSize, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(1643159901);
        // Only the text gets a group (4 or 2, in bits 1-3); fontSize is never checked. Every
        // caller in this file passes changed 48, which presets bits 16 and 32.
        int dirty = changed | (composerImpl.f(text) ? 4 : 2);
        // Mask 0x13 keeps bits 0, 1 and 4. Worked with changed 48: the lower value 2 gives dirty
        // 50, masked to 18, so the body is skipped; the higher value 4 gives dirty 52, masked to
        // 16, so the body runs.
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            Shape shape = CornerShapes.rounded(10.0F);
            Modifier modifier = TextUtils2.paddingOf(o42.t0(ClipKt.clip(Modifier.Companion, shape), ((ThemeColors) composerImpl.j(ThemeLocals.colors)).surfaceVariant, RectangleShapeKt.getRectangleShape()), 14.0F, 8.0F);
            MeasurePolicy boxPolicy = mm.c(Alignment.Companion.getCenter(), false);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materialized = ComposeUtils.materializeModifier(composerImpl, modifier);
            composerImpl.e0();
            if (composerImpl.getInserting()) {
                composerImpl.k(LayoutNodes.CONSTRUCTOR);
            } else {
                composerImpl.o0();
            }
            NodeUpdater.set(composerImpl, JobKey.SET_MEASURE_POLICY, boxPolicy);
            NodeUpdater.set(composerImpl, JobKey.SET_LOCAL_MAP, localMap);
            NodeUpdater.set(composerImpl, JobKey.SET_KEY_HASH, Integer.valueOf(keyHash));
            NodeUpdater.syncKeyHash(composerImpl);
            NodeUpdater.set(composerImpl, JobKey.SET_MODIFIER, materialized);
            // dirty & 0xe carries the text's group into the first group of Text's changed.
            TextComposables.Text(text, null, 0L, fontSize, null, FontWeight.Companion.getBold(), FontFamily.Companion.getMonospace(), 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl, dirty & 0xe | 0x186000,
                    0, 261934);
            composerImpl.p(true);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            // TextRetry captures fontSize, the caller's changed and the text.
            restartScope.handler = new TextRetry(fontSize, changed, text);
        }
    }

    /**
     * Draws one button that runs blockingAction, with a focus requester attached to it. The same
     * requester goes to ColorEffectAlt tag 0. The code entry, phone connected, verify and
     * cancellable working dialogs all end with this button.
     */
    public static final void cancelAction(Function0 blockingAction, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(-1734318550);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (composerImpl.h(blockingAction) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // Mask 3 keeps bits 0 and 1, so the body is skipped only when bit 0 is clear and the
        // action's group holds 2. Worked: callers pass dirty >> 3 & 0xe, so a dialog whose action
        // group held 32 passes 4, and the body runs.
        if (composerImpl.R(dirty & 1, (dirty & 3) != 2)) {
            Object focusSlot = composerImpl.O();
            Object empty = Palette.EMPTY;
            if (focusSlot == empty) {
                focusSlot = new FocusRequester();
                composerImpl.l0(focusSlot);
            }
            FocusRequester focusRequester = (FocusRequester) focusSlot;
            // dirty & 0xe passes blockingAction's group to the button's first group, with
            // 0x30000000 added.
            pl1.d(blockingAction, ModifierExtensions.attach(Modifier.Companion, focusRequester), false, null, null, null, null, pl1.g, composerImpl, dirty & 0xe | 0x30000000, 508);
            Object focusEffect = composerImpl.O();
            if (focusEffect == empty) {
                focusEffect = new ColorEffectAlt(focusRequester, null, (byte) 0);
                composerImpl.l0(focusEffect);
            }
            // The effect is keyed by Unit and created only while its slot is empty, so each button
            // instance gets one focus effect.
            TextUtils2.launchedEffect(composerImpl, (Function2) focusEffect, Unit.INSTANCE);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.handler = new ActionRetry(blockingAction, changed, (byte) 2);
        }
    }

    /**
     * Shows the code to type on the phone in a 34 sp Label, an optional countdown to the code's
     * deadline in minutes and seconds, and a cancel button. blockingAction is the cancel callback.
     */
    public static final void codeEntryDialog(PocShareDialogState.CodeEntry codeEntry, Function0 blockingAction, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(-1365135782);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(codeEntry) : composerImpl.h(codeEntry)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(blockingAction) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            // blockingAction's group already lies at 0x70 here, so it is passed without shifting.
            fs1.a(false, blockingAction, composerImpl, dirty & 0x70, 1);
            TextComposables.Text("Enter this code in SVXConnect on your phone", null, 0L, 0L, null, null, null, 0L, null, new TextAlignment(3),
                    0L, 0, false, 0, 0, null, composerImpl, 6, 0, 261118);
            Label(codeEntry.getCode(), TextUnits.sp(34), composerImpl, 48);
            // A countdown is drawn only for a non-null deadline. With null, remainingMs stays null
            // and both countdown blocks are skipped.
            Long deadlineElapsed = codeEntry.getDeadlineElapsed();
            composerImpl.a0(376982705);
            Long remainingMs = null;
            if (deadlineElapsed == null) {
                composerImpl.p(false);
            } else {
                Object clockSlot = composerImpl.O();
                Object empty = Palette.EMPTY;
                if (clockSlot == empty) {
                    // now is seeded from SystemClock.elapsedRealtime() when first created, so
                    // deadlineElapsed must use the same since-boot clock for the subtraction below
                    // to mean anything.
                    clockSlot = SnapshotLongStateKt.mutableLongStateOf(SystemClock.elapsedRealtime());
                    composerImpl.l0(clockSlot);
                }
                MutableLongState now = (MutableLongState) clockSlot;
                Object tickEffect = composerImpl.O();
                if (tickEffect == empty) {
                    // DeadlineEffect tag 5 is the only code here that receives now, and the effect
                    // below is keyed by deadlineElapsed. The countdown changes only when something
                    // writes to now.
                    tickEffect = new DeadlineEffect(now, null, (byte) 5);
                    composerImpl.l0(tickEffect);
                }
                TextUtils2.launchedEffect(composerImpl, (Function2) tickEffect, deadlineElapsed);
                long remaining = deadlineElapsed - now.getLongValue();
                // Negative remaining time is clamped to 0, so an expired code shows 0:00 instead
                // of a negative count.
                remainingMs = remaining < 0L ? 0L : remaining;
                composerImpl.p(false);
            }
            if (remainingMs == null) {
                composerImpl.a0(285518551);
            } else {
                composerImpl.a0(285518552);
                Object[] formatArgs = new Object[2];
                // Worked: 125400 ms left gives 125 s, shown as 2:05. 59999 ms gives 59 s, shown as
                // 0:59, because integer division rounds down. Locale.ROOT keeps digits and
                // separator independent of the device language.
                long seconds = remainingMs.longValue() / 1000L;
                Locale locale = Locale.ROOT;
                formatArgs[0] = seconds / 60L;
                formatArgs[1] = seconds % 60L;
                o42.bodyText("Code valid for ".concat(String.format(locale, "%d:%02d", Arrays.copyOf(formatArgs, 2))), composerImpl, 0);
            }
            composerImpl.p(false);
            // The cancel callback's group (16 or 32 in bits 4-6) shifts into cancelAction's first
            // group: 32 >> 3 = 4 and 16 >> 3 = 2.
            cancelAction(blockingAction, composerImpl, dirty >> 3 & 0xe);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.handler = new ScreenRetry((byte) 11, changed, codeEntry, blockingAction);
        }
    }

    /**
     * Shows the idle state of the home screen when no flow is active. It draws a title for how the
     * last pairing ended, warnings for a damaged store or a coordinator warning, and then either a
     * no-service message or one focused button whose action depends on paired, with pairing
     * instructions when unpaired.
     */
    public static final void pairingStatusCard(PocCoordinator pocCoordinator, PocEndNotice pocEndNotice, boolean storeDamaged, String warning,
            boolean paired, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(266362507);
        int dirty;
        // Groups: pocCoordinator 0xe, pocEndNotice 0x70 (bit 64 picks its check), storeDamaged
        // 0x380, warning 0x1c00 and paired 0xe000. The mask test works as in acceptDialog: 9362
        // means all five groups hold their lower value and bit 0 is clear.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(pocCoordinator) : composerImpl.h(pocCoordinator)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? composerImpl.f(pocEndNotice) : composerImpl.h(pocEndNotice)) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.g(storeDamaged) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.f(warning) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.g(paired) ? 16384 : 8192;
        }
        ResultValue restartScope;
        if (composerImpl.R(dirty & 1, (dirty & 0x2493) != 9362)) {
            Object focusSlot = composerImpl.O();
            Object empty = Palette.EMPTY;
            if (focusSlot == empty) {
                focusSlot = new FocusRequester();
                composerImpl.l0(focusSlot);
            }
            FocusRequester focusRequester = (FocusRequester) focusSlot;
            String endTitle;
            // State "unpaired" with reason "phone" or "poc" gets its own title. "unpaired" with
            // "replaced" gets no title. Any other reason or state shows "Pairing ended". Worked:
            // state "unpaired" with reason "replaced" fails the first two tests and the third one,
            // so endTitle stays null.
            if (pocEndNotice != null) {
                if (Intrinsics.areEqual(pocEndNotice.getState(), "unpaired") && Intrinsics.areEqual(pocEndNotice.getReason(), "phone")) {
                    endTitle = "Unpaired by phone";
                } else if (Intrinsics.areEqual(pocEndNotice.getState(), "unpaired") && Intrinsics.areEqual(pocEndNotice.getReason(), "poc")) {
                    endTitle = "Unpaired on this device";
                } else if (!Intrinsics.areEqual(pocEndNotice.getState(), "unpaired") || !Intrinsics.areEqual(pocEndNotice.getReason(), "replaced")) {
                    endTitle = "Pairing ended";
                } else {
                    endTitle = null;
                }
            } else {
                endTitle = null;
            }
            if (endTitle == null) {
                composerImpl.a0(-1893902264);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-1893902263);
                TextComposables.Text(endTitle, null, 0L, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl, 1572864,
                        0, 261054);
                composerImpl.p(false);
            }
            // The damaged-store message and the warning do not depend on each other, so both may
            // appear under the title.
            if (storeDamaged) {
                composerImpl.a0(-1893805574);
                TextComposables.Text("Pairing data damaged, re-pair.", null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).error, 0L, null, null, null, 0L, null,
                        new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 261114);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-1893685449);
                composerImpl.p(false);
            }
            if (warning == null) {
                composerImpl.a0(-1893668307);
            } else {
                composerImpl.a0(-1893668306);
                TextComposables.Text(warning, null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).error, TextUnits.sp(13), null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0,
                        0, null, composerImpl, 24576, 0, 261098);
            }
            composerImpl.p(false);
            // Without a configured service, the card stops after the error text. It stores
            // PairingStatusRetry tag 0 and returns, so no button and no focus effect are set up.
            if (!pocCoordinator.isConfigured()) {
                composerImpl.a0(-1893534820);
                TextComposables.Text("This build has no pairing service configured.", null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).error, 0L, null, null, null,
                        0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 261114);
                composerImpl.p(false);
                restartScope = composerImpl.t();
                if (restartScope != null) {
                    restartScope.handler = new PairingStatusRetry(pocCoordinator, pocEndNotice, storeDamaged, warning, paired, changed, (byte) 0);
                }
                return;
            }
            composerImpl.a0(-1893385865);
            composerImpl.p(false);
            Modifier modifierCompanion = Modifier.Companion;
            // Both branches attach the same focus requester to their only button. The button runs
            // PocShareAction on the coordinator, with tag 2 when paired and tag 3 when not.
            if (paired) {
                composerImpl.a0(-1893282542);
                Modifier buttonModifier = ModifierExtensions.attach(modifierCompanion, focusRequester);
                // (dirty & 0xe) == 4 means the coordinator's group holds its higher value. When
                // bit 8 is set, the h check is consulted instead. Either way, a changed
                // coordinator gets a new PocShareAction.
                boolean coordinatorChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onClick = composerImpl.O();
                if (coordinatorChanged || onClick == empty) {
                    onClick = new PocShareAction(pocCoordinator, (byte) 2);
                    composerImpl.l0(onClick);
                }
                Buttons.button((Function0) onClick, buttonModifier, false, null, null, null, null, null, pl1.b, composerImpl, 805306368, 508);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-1893158387);
                TextComposables.Text("This handset is not paired.", null, 0L, 0L, null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false,
                        0, 0, null, composerImpl, 6, 0, 261118);
                o42.bodyText("On your phone open SVXConnect \u2192 Profiles \u2192 POC handsets \u2192 Share to a POC handset. Then press OK here to show a pairing code.",
                        composerImpl, 0);
                Modifier buttonModifier = ModifierExtensions.attach(modifierCompanion, focusRequester);
                boolean coordinatorChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onClick = composerImpl.O();
                if (coordinatorChanged || onClick == empty) {
                    onClick = new PocShareAction(pocCoordinator, (byte) 3);
                    composerImpl.l0(onClick);
                }
                Buttons.button((Function0) onClick, buttonModifier, false, null, null, null, null, null, pl1.c, composerImpl, 805306368, 508);
                composerImpl.p(false);
            }
            // ColorEffectAlt tag 1 is keyed by Unit and created only while its slot is empty, so
            // each card gets one focus effect.
            Object focusEffect = composerImpl.O();
            if (focusEffect == empty) {
                focusEffect = new ColorEffectAlt(focusRequester, null, (byte) 1);
                composerImpl.l0(focusEffect);
            }
            TextUtils2.launchedEffect(composerImpl, (Function2) focusEffect, Unit.INSTANCE);
        } else {
            composerImpl.U();
        }
        restartScope = composerImpl.t();
        if (restartScope == null) {
            return;
        }
        // Tag 1 marks the handler stored after a full pass; tag 0 marks the one stored by the
        // early return.
        restartScope.handler = new PairingStatusRetry(pocCoordinator, pocEndNotice, storeDamaged, warning, paired, changed, (byte) 1);
    }

    /**
     * Shows the phone's label with a "connected, preparing" message and a cancel button while the
     * phone side gets ready. blockingAction cancels.
     */
    public static final void phoneConnectedDialog(PocShareDialogState.PhoneConnected phoneConnected, Function0 blockingAction, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(-1278393946);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(phoneConnected) : composerImpl.h(phoneConnected)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(blockingAction) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            fs1.a(false, blockingAction, composerImpl, dirty & 0x70, 1);
            rj2.a(s13.k(Modifier.Companion, 28.0F), 0L, 3.0F, 0L, 0, 0.0F, composerImpl, 390);
            TextComposables.Text(c62.m("Phone ", phoneConnected.getPhoneLabel(), " connected, preparing\u2026"), null, 0L, 0L, null, null, null,
                    0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl, 0, 0, 261118);
            // Uses the same shift as codeEntryDialog: the action's 16 or 32 becomes 2 or 4 for
            // cancelAction.
            cancelAction(blockingAction, composerImpl, dirty >> 3 & 0xe);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            // ScreenRetry tag 8 belongs to this dialog. Verify, result, code entry and working
            // status use tags 9, 10, 11 and 12 with the same argument order.
            restartScope.handler = new ScreenRetry((byte) 8, changed, phoneConnected, blockingAction);
        }
    }

    /**
     * Shows this handset's label and the stored pairing: profile and callsign, source phone,
     * pairing date, applied and refused phone settings, and any warning. Below that are two
     * buttons, one opening a details dialog and one starting a confirm sequence tracked by
     * confirmStep. With no pairing stored, it shows "Not paired." and stops.
     */
    public static final void pocHandsetHome(PocCoordinator pocCoordinator, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(1607384467);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(pocCoordinator) : composerImpl.h(pocCoordinator)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        ResultValue restartScope;
        if (composerImpl.R(dirty & 1, (dirty & 3) != 2)) {
            State pairingState = StateCollectors.collectAsState(pocCoordinator.getPairing(), composerImpl);
            State warningState = StateCollectors.collectAsState(pocCoordinator.getWarning(), composerImpl);
            Object detailsSlot = composerImpl.O();
            Object empty = Palette.EMPTY;
            if (detailsSlot == empty) {
                detailsSlot = SharedUtils.mutableStateOf(Boolean.FALSE);
                composerImpl.l0(detailsSlot);
            }
            // showDetails starts false and confirmStep starts at 0. In this file they are passed
            // only to StateSwitch, StateButtonContent and HandsetContent objects, which are the
            // only code here that could change them.
            MutableState showDetails = (MutableState) detailsSlot;
            Object stepSlot = composerImpl.O();
            if (stepSlot == empty) {
                stepSlot = SharedUtils.mutableStateOf(0);
                composerImpl.l0(stepSlot);
            }
            MutableState confirmStep = (MutableState) stepSlot;
            o42.sectionTitle("POC handset", composerImpl, 6);
            TextComposables.Text(c62.l("This handset: ", pocCoordinator.getDeviceLabel()), null, 0L, TextUnits.sp(13), null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, composerImpl, 24576, 0, 262126);
            o42.bodyText("SVXConnect POC 2.3.3", composerImpl, 0);
            PocPairing pocPairing = (PocPairing) pairingState.getValue();
            // With no pairing, the function returns early after storing CoordinatorRetry tag 1, so
            // the button row and every dialog are left out.
            if (pocPairing == null) {
                composerImpl.a0(1000740093);
                o42.bodyText("Not paired.", composerImpl, 6);
                composerImpl.p(false);
                restartScope = composerImpl.t();
                if (restartScope != null) {
                    restartScope.handler = new CoordinatorRetry(pocCoordinator, changed, (byte) 1);
                }
                return;
            }
            composerImpl.a0(1000788143);
            composerImpl.p(false);
            TextComposables.Text(qp.i("Profile: ", pocPairing.getProfileName(), " (", pocPairing.getCallsign(), ")"), null, 0L, TextUnits.sp(13), null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composerImpl, 24576, 0, 262126);
            String phoneLabel = pocPairing.getPhoneLabel();
            if (phoneLabel == null) {
                composerImpl.a0(1000879375);
            } else {
                composerImpl.a0(1000879376);
                o42.bodyText("Shared from ".concat(phoneLabel), composerImpl, 0);
            }
            composerImpl.p(false);
            // getDateInstance() uses the default style and the device locale. getPairedAtMs() is
            // read by new Date as milliseconds since the epoch.
            o42.bodyText("Paired since " + DateFormat.getDateInstance().format(new Date(pocPairing.getPairedAtMs())), composerImpl, 0);
            // The applied-settings line appears only for a revision above 0. It formats date and
            // time in SHORT style (3). Worked: revision 7 ends the line with "(revision 7)."
            if (pocPairing.getSettingsApplied() > 0L) {
                composerImpl.a0(1001109551);
                o42.bodyText("Settings from the phone applied "
                        + DateFormat.getDateTimeInstance(3, 3).format(new Date(pocPairing.getSettingsAppliedAtMs()))
                        + " (revision " + pocPairing.getSettingsApplied() + ").", composerImpl, 0);
                // Refused settings are listed only inside the applied branch and only when the
                // list is non-empty. The two p(false) calls below close the inner group and then
                // the outer one.
                if (!pocPairing.getSettingsRefused().isEmpty()) {
                    composerImpl.a0(-1491717379);
                    o42.bodyText("Not supported on this handset: "
                            .concat(bv.o0(pocPairing.getSettingsRefused(), null, null, null, null, 63)), composerImpl, 0);
                } else {
                    composerImpl.a0(1001472623);
                }
                composerImpl.p(false);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1001478575);
                composerImpl.p(false);
            }
            String warning = (String) warningState.getValue();
            if (warning == null) {
                composerImpl.a0(1001494787);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1001494788);
                // The warning is drawn in error colour at 12 sp, after the settings lines and
                // before the buttons.
                TextComposables.Text(warning, null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).error, TextUnits.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0,
                        0, null, composerImpl, 24576, 0, 262122);
                composerImpl.p(false);
            }
            // Two buttons sit in a row spaced 8 apart and top-aligned. The first is bound to
            // StateSwitch tag 10 on showDetails, the second to StateSwitch tag 11 on confirmStep.
            MeasurePolicy rowPolicy = RowLayout.measurePolicy(Material3Adapters.spacedBy(8.0F), Alignment.Companion.getTop(), composerImpl, 6);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materialized = ComposeUtils.materializeModifier(composerImpl, Modifier.Companion);
            composerImpl.e0();
            if (composerImpl.getInserting()) {
                composerImpl.k(LayoutNodes.CONSTRUCTOR);
            } else {
                composerImpl.o0();
            }
            NodeUpdater.set(composerImpl, JobKey.SET_MEASURE_POLICY, rowPolicy);
            NodeUpdater.set(composerImpl, JobKey.SET_LOCAL_MAP, localMap);
            NodeUpdater.set(composerImpl, JobKey.SET_KEY_HASH, Integer.valueOf(keyHash));
            NodeUpdater.syncKeyHash(composerImpl);
            NodeUpdater.set(composerImpl, JobKey.SET_MODIFIER, materialized);
            Object onDetails = composerImpl.O();
            if (onDetails == empty) {
                onDetails = new StateSwitch(showDetails, (byte) 10);
                composerImpl.l0(onDetails);
            }
            pl1.d((Function0) onDetails, null, false, null, null, null, null, pl1.h, composerImpl, 805306374, 510);
            Object onStep = composerImpl.O();
            if (onStep == empty) {
                onStep = new StateSwitch(confirmStep, (byte) 11);
                composerImpl.l0(onStep);
            }
            pl1.f((Function0) onStep, null, false, null, null, null, pl1.i, composerImpl, 805306374, 510);
            composerImpl.p(true);
            // The details dialog is drawn while showDetails is true. Its dismiss is StateSwitch
            // tag 12, and its content lambdas receive the coordinator, showDetails and the
            // pairing.
            if ((Boolean) showDetails.getValue()) {
                composerImpl.a0(1001878754);
                Object onDismiss = composerImpl.O();
                if (onDismiss == empty) {
                    onDismiss = new StateSwitch(showDetails, (byte) 12);
                    composerImpl.l0(onDismiss);
                }
                p6.a((Function0) onDismiss, LambdaFactory.composableLambda(2111975966, new HandsetContent(pocCoordinator, showDetails, (byte) 1), composerImpl), null,
                        LambdaFactory.composableLambda(-1507831204, new StateButtonContent(showDetails, (byte) 3), composerImpl), pl1.l,
                        LambdaFactory.composableLambda(1652392633, new PairingLambda(pocPairing, (byte) 3), composerImpl), null, 0L, 0L, 0L, 0L, null, composerImpl, 1772598, 16276);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1002475535);
                composerImpl.p(false);
            }
            // Steps 1 and 2 each have their own dialog. Because confirmStep is a single int, at
            // most one of them is drawn, and 0 or any other value draws neither. Step 1's dismiss
            // is StateSwitch tag 13; its buttons come from StateButtonContent tags 4 and 5, and
            // its title and body from PairingLambda tags 0 and 1.
            if (((Number) confirmStep.getValue()).intValue() == 1) {
                composerImpl.a0(1002527615);
                Object onDismiss = composerImpl.O();
                if (onDismiss == empty) {
                    onDismiss = new StateSwitch(confirmStep, (byte) 13);
                    composerImpl.l0(onDismiss);
                }
                Function0 dismissAction = (Function0) onDismiss;
                Object confirmButton = LambdaFactory.composableLambda(-689078881, new StateButtonContent(confirmStep, (byte) 4), composerImpl);
                Object dismissButton = LambdaFactory.composableLambda(-13918755, new StateButtonContent(confirmStep, (byte) 5), composerImpl);
                Object title = LambdaFactory.composableLambda(661241371, new PairingLambda(pocPairing, (byte) 0), composerImpl);
                Object body = LambdaFactory.composableLambda(-1148662214, new PairingLambda(pocPairing, (byte) 1), composerImpl);
                p6.a(dismissAction, confirmButton, null, dismissButton, title, body, null, 0L, 0L, 0L, 0L, null, composerImpl, 1772598, 16276);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1003342543);
                composerImpl.p(false);
            }
            // In step 2, the coordinator goes only to HandsetContent tag 0, so any coordinator
            // call in this step is made there. The dismiss is StateSwitch tag 9.
            if (((Number) confirmStep.getValue()).intValue() == 2) {
                composerImpl.a0(1003389043);
                Object onDismiss = composerImpl.O();
                if (onDismiss == empty) {
                    onDismiss = new StateSwitch(confirmStep, (byte) 9);
                    composerImpl.l0(onDismiss);
                }
                p6.a((Function0) onDismiss, LambdaFactory.composableLambda(804833568, new StateButtonContent(confirmStep, (byte) 2), composerImpl), null,
                        LambdaFactory.composableLambda(1479993694, new HandsetContent(pocCoordinator, confirmStep, (byte) 0), composerImpl), pl1.q,
                        LambdaFactory.composableLambda(345250235, new PairingLambda(pocPairing, (byte) 2), composerImpl), null, 0L, 0L, 0L, 0L, null, composerImpl, 1772598,
                        16276);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1004030991);
                composerImpl.p(false);
            }
        } else {
            composerImpl.U();
        }
        restartScope = composerImpl.t();
        if (restartScope == null) {
            return;
        }
        restartScope.handler = new CoordinatorRetry(pocCoordinator, changed, (byte) 2);
    }

    /**
     * Root of the handset pairing screen. It is a full-size box with the background colour,
     * optional safe-drawing insets and padding values 16 and 12, holding a scrollable,
     * horizontally centred column whose content follows the coordinator's flow.
     */
    public static final void pocHomeScreen(PocCoordinator pocCoordinator, boolean applyInsets, ty scope, int changed, int defaults) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(367967813);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = changed | (((changed & 8) == 0 ? composerImpl.f(pocCoordinator) : composerImpl.h(pocCoordinator)) ? 4 : 2);
        } else {
            dirty = changed;
        }
        // When bit 2 of defaults is set, applyInsets' group is forced to 0x30 and applyInsets
        // becomes true in the body. Worked: defaults 2 with applyInsets false still applies
        // safe-drawing padding.
        int insetsDefault = defaults & 2;
        if (insetsDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= composerImpl.g(applyInsets) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            if (insetsDefault != 0) {
                applyInsets = true;
            }
            // Five coordinator streams are read as state here. The flow decides which child is
            // drawn, and the others feed pairingStatusCard and acceptDialog.
            State flowState = StateCollectors.collectAsState(pocCoordinator.getFlow(), composerImpl);
            State pairingState = StateCollectors.collectAsState(pocCoordinator.getPairing(), composerImpl);
            State lastEndState = StateCollectors.collectAsState(pocCoordinator.getLastEnd(), composerImpl);
            State storeDamagedState = StateCollectors.collectAsState(pocCoordinator.getStoreDamaged(), composerImpl);
            State warningState = StateCollectors.collectAsState(pocCoordinator.getWarning(), composerImpl);
            View view = (View) composerImpl.j(AndroidCompositionLocals_androidKt.getLocalView());
            PocShareDialogState flow = (PocShareDialogState) flowState.getValue();
            // dialogActive is true for five of the six handled subtypes; ResultStatus and a null
            // flow count as inactive.
            boolean dialogActive = flow instanceof PocShareDialogState.WorkingStatus
                    || flow instanceof PocShareDialogState.CodeEntry
                    || flow instanceof PocShareDialogState.PhoneConnected
                    || flow instanceof PocShareDialogState.VerifyCode
                    || flow instanceof PocShareDialogState.AcceptInvite;
            Boolean dialogActiveKey = dialogActive;
            // ViewLambda tag 2 gets the root view and dialogActive and is rebuilt when viewChanged
            // is true. dialogActive is also the key passed with the effect.
            boolean viewChanged = composerImpl.h(view) | composerImpl.g(dialogActive);
            Object viewEffect = composerImpl.O();
            Object empty = Palette.EMPTY;
            if (viewChanged || viewEffect == empty) {
                viewEffect = new ViewLambda(view, dialogActive, (byte) 2);
                composerImpl.l0(viewEffect);
            }
            y61.f(dialogActiveKey, (Function1) viewEffect, composerImpl);
            Modifier fillMaxSize = s13.c;
            LocalAdapter localColors = ThemeLocals.colors;
            // The insets modifier is chained before the padding, so safe-drawing padding is
            // applied together with the fixed padding only when applyInsets is true.
            Modifier boxModifier = TextUtils2.paddingOf(o42.t0(fillMaxSize, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).background, RectangleShapeKt.getRectangleShape()).then(applyInsets ? WindowInsetsPadding_androidKt.safeDrawingPadding(Modifier.Companion) : Modifier.Companion), 16.0F, 12.0F);
            MeasurePolicy boxPolicy = mm.c(Alignment.Companion.getTopCenter(), false);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materialized = ComposeUtils.materializeModifier(composerImpl, boxModifier);
            composerImpl.e0();
            Function0 nodeFactory = LayoutNodes.CONSTRUCTOR;
            if (composerImpl.getInserting()) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            Function2 setPolicy = JobKey.SET_MEASURE_POLICY;
            NodeUpdater.set(composerImpl, setPolicy, boxPolicy);
            Function2 setLocals = JobKey.SET_LOCAL_MAP;
            NodeUpdater.set(composerImpl, setLocals, localMap);
            Function2 setKeyHash = JobKey.SET_KEY_HASH;
            NodeUpdater.set(composerImpl, setKeyHash, Integer.valueOf(keyHash));
            NodeUpdater.syncKeyHash(composerImpl);
            Function2 setModifier = JobKey.SET_MODIFIER;
            NodeUpdater.set(composerImpl, setModifier, materialized);
            // This scroll state belongs to the outer column and is also passed to acceptDialog,
            // where ScopeLambda works with it.
            ScrollState scrollState = z61.C(composerImpl);
            Modifier columnModifier = z61.F(fillMaxSize, scrollState, true);
            Alignment.Horizontal centerHorizontally = Alignment.Companion.getCenterHorizontally();
            // Column children are spaced 10 apart and centred horizontally.
            MeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Material3Adapters.spacedBy(10.0F), centerHorizontally, composerImpl, 54);
            int columnKeyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap columnLocalMap = composerImpl.l();
            Modifier columnMaterialized = ComposeUtils.materializeModifier(composerImpl, columnModifier);
            composerImpl.e0();
            if (composerImpl.getInserting()) {
                composerImpl.k(nodeFactory);
            } else {
                composerImpl.o0();
            }
            NodeUpdater.set(composerImpl, setPolicy, columnPolicy);
            NodeUpdater.set(composerImpl, setLocals, columnLocalMap);
            NodeUpdates.setKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl);
            NodeUpdater.set(composerImpl, setModifier, columnMaterialized);
            // The accept dialog brings its own heading.
            if (!(flowState.getValue() instanceof PocShareDialogState.AcceptInvite)) {
                composerImpl.a0(1924912447);
                FontWeight semiBold = FontWeight.Companion.getSemiBold();
                TextComposables.Text("SVXConnect POC", null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).primary, 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, composerImpl, 1572870, 0, 262074);
                o42.bodyText("This handset: " + pocCoordinator.getDeviceTag(), composerImpl, 0);
                composerImpl.p(false);
            } else {
                composerImpl.a0(1925091193);
                composerImpl.p(false);
            }
            // Dispatches on the flow. Null gives pairingStatusCard. WorkingStatus, CodeEntry,
            // PhoneConnected, VerifyCode, AcceptInvite and ResultStatus each get their own
            // composable, with PocShareAction tags 4 to 10 on the same coordinator and their
            // type's $stable as changed.
            PocShareDialogState pocShareDialogState = (PocShareDialogState) flowState.getValue();
            if (pocShareDialogState == null) {
                composerImpl.a0(1309027660);
                PocEndNotice pocEndNotice = (PocEndNotice) lastEndState.getValue();
                boolean storeDamaged = (Boolean) storeDamagedState.getValue();
                String warning = (String) warningState.getValue();
                boolean paired = (PocPairing) pairingState.getValue() != null;
                // The coordinator's group passes through in bits 1-3, and PocEndNotice.$stable is
                // shifted by 3 into the second group.
                int statusChanged = PocCoordinator.$stable | dirty & 0xe;
                pairingStatusCard(pocCoordinator, pocEndNotice, storeDamaged, warning, paired, composerImpl, PocEndNotice.$stable << 3 | statusChanged);
                composerImpl.p(false);
            } else if (pocShareDialogState instanceof PocShareDialogState.WorkingStatus) {
                composerImpl.a0(1309031031);
                PocShareDialogState.WorkingStatus workingStatus = (PocShareDialogState.WorkingStatus) pocShareDialogState;
                boolean coordinatorChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onCancel = composerImpl.O();
                if (coordinatorChanged || onCancel == empty) {
                    onCancel = new PocShareAction(pocCoordinator, (byte) 4);
                    composerImpl.l0(onCancel);
                }
                statusDialog(workingStatus, (Function0) onCancel, composerImpl, PocShareDialogState.WorkingStatus.$stable);
                composerImpl.p(false);
            } else if (pocShareDialogState instanceof PocShareDialogState.CodeEntry) {
                composerImpl.a0(1309033658);
                PocShareDialogState.CodeEntry codeEntry = (PocShareDialogState.CodeEntry) pocShareDialogState;
                boolean coordinatorChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onCancel = composerImpl.O();
                if (coordinatorChanged || onCancel == empty) {
                    onCancel = new PocShareAction(pocCoordinator, (byte) 5);
                    composerImpl.l0(onCancel);
                }
                codeEntryDialog(codeEntry, (Function0) onCancel, composerImpl, PocShareDialogState.CodeEntry.$stable);
                composerImpl.p(false);
            } else if (pocShareDialogState instanceof PocShareDialogState.PhoneConnected) {
                composerImpl.a0(1309036702);
                PocShareDialogState.PhoneConnected phoneConnected = (PocShareDialogState.PhoneConnected) pocShareDialogState;
                boolean coordinatorChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onCancel = composerImpl.O();
                if (coordinatorChanged || onCancel == empty) {
                    onCancel = new PocShareAction(pocCoordinator, (byte) 6);
                    composerImpl.l0(onCancel);
                }
                phoneConnectedDialog(phoneConnected, (Function0) onCancel, composerImpl, PocShareDialogState.PhoneConnected.$stable);
                composerImpl.p(false);
            } else if (pocShareDialogState instanceof PocShareDialogState.VerifyCode) {
                composerImpl.a0(1309039612);
                PocShareDialogState.VerifyCode verifyCode = (PocShareDialogState.VerifyCode) pocShareDialogState;
                boolean coordinatorChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onCancel = composerImpl.O();
                if (coordinatorChanged || onCancel == empty) {
                    onCancel = new PocShareAction(pocCoordinator, (byte) 7);
                    composerImpl.l0(onCancel);
                }
                verifyCodeDialog(verifyCode, (Function0) onCancel, composerImpl, PocShareDialogState.VerifyCode.$stable);
                composerImpl.p(false);
            } else if (pocShareDialogState instanceof PocShareDialogState.AcceptInvite) {
                composerImpl.a0(1309042659);
                PocShareDialogState.AcceptInvite acceptInvite = (PocShareDialogState.AcceptInvite) pocShareDialogState;
                // currentProfileName comes from the stored pairing. With none it is null, and
                // acceptDialog then leaves out the replace warning.
                PocPairing pocPairing = (PocPairing) pairingState.getValue();
                String profileName = pocPairing != null ? pocPairing.getProfileName() : null;
                int coordinatorBits = dirty & 0xe;
                // Accept uses tag 8 and Decline tag 9; each is rebuilt under the same coordinator
                // check as the other dialogs' callbacks.
                boolean acceptChanged = coordinatorBits == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onAccept = composerImpl.O();
                if (acceptChanged || onAccept == empty) {
                    onAccept = new PocShareAction(pocCoordinator, (byte) 8);
                    composerImpl.l0(onAccept);
                }
                Function0 blockingAction = (Function0) onAccept;
                boolean declineChanged = coordinatorBits == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onDecline = composerImpl.O();
                if (declineChanged || onDecline == empty) {
                    onDecline = new PocShareAction(pocCoordinator, (byte) 9);
                    composerImpl.l0(onDecline);
                }
                acceptDialog(acceptInvite, scrollState, profileName, blockingAction, (Function0) onDecline, composerImpl, PocShareDialogState.AcceptInvite.$stable);
                composerImpl.p(false);
            } else {
                // For a flow value of any other type, the function closes its group and returns
                // after kf0.d(). The two closing p(true) calls and the restart handler below are
                // not reached.
                if (!(pocShareDialogState instanceof PocShareDialogState.ResultStatus)) {
                    composerImpl.a0(1309026979);
                    composerImpl.p(false);
                    kf0.d();
                    return;
                }
                composerImpl.a0(1309051672);
                PocShareDialogState.ResultStatus resultStatus = (PocShareDialogState.ResultStatus) pocShareDialogState;
                boolean coordinatorChanged = (dirty & 0xe) == 4 || (dirty & 8) != 0 && composerImpl.h(pocCoordinator);
                Object onClose = composerImpl.O();
                if (coordinatorChanged || onClose == empty) {
                    onClose = new PocShareAction(pocCoordinator, (byte) 10);
                    composerImpl.l0(onClose);
                }
                resultDialog(resultStatus, (Function0) onClose, composerImpl, PocShareDialogState.ResultStatus.$stable);
                composerImpl.p(false);
            }
            // These two p(true) calls close the column and then the box opened above, in that
            // order.
            composerImpl.p(true);
            composerImpl.p(true);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            // HomeRetry gets applyInsets after any default has been applied, along with the
            // original changed and defaults.
            restartScope.handler = new HomeRetry(pocCoordinator, applyInsets, changed, defaults);
        }
    }

    /**
     * One-line status bar. It shows "POC", the device tag and the paired callsign in muted 12 sp
     * text, followed by an alert when there is one. The whole bar uses the errorContainer fill
     * while an alert exists.
     */
    public static final void pocStatusLine(PocCoordinator pocCoordinator, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(1624784603);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(pocCoordinator) : composerImpl.h(pocCoordinator)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (composerImpl.R(dirty & 1, (dirty & 3) != 2)) {
            State warningState = StateCollectors.collectAsState(pocCoordinator.getWarning(), composerImpl);
            State blockedState = StateCollectors.collectAsState(pocCoordinator.getBlocked(), composerImpl);
            State pairingState = StateCollectors.collectAsState(pocCoordinator.getPairing(), composerImpl);
            String warning = (String) warningState.getValue();
            // The coordinator warning takes precedence over the blocked message, which shows only
            // while warning is null. Worked: warning null and blocked "X" give alert "X"; warning
            // "W" with any blocked value gives "W".
            String alert = warning == null ? (String) blockedState.getValue() : warning;
            PocPairing pocPairing = (PocPairing) pairingState.getValue();
            String callsign = null;
            // A callsign counts only if it is non-null and not blank. isBlank also treats an
            // all-whitespace string as blank, so " " leaves callsign null and the label has no
            // separator.
            if (pocPairing != null) {
                String pairedCallsign = pocPairing.getCallsign();
                if (pairedCallsign != null && !StringsKt.isBlank(pairedCallsign)) {
                    callsign = pairedCallsign;
                }
            }
            Modifier modifierCompanion = Modifier.Companion;
            Modifier fillWidth = SizeModifiers.fillWidthFraction(modifierCompanion, 1.0F);
            long background;
            // Each branch reads its own theme colour inside its own group. The p(false) after the
            // branches closes whichever group was opened.
            if (alert != null) {
                composerImpl.a0(-1950072151);
                background = ((ThemeColors) composerImpl.j(ThemeLocals.colors)).errorContainer;
            } else {
                composerImpl.a0(-1950070686);
                background = ((ThemeColors) composerImpl.j(ThemeLocals.colors)).surface;
            }
            composerImpl.p(false);
            Modifier rowModifier = TextUtils2.paddingOf(o42.t0(fillWidth, background, RectangleShapeKt.getRectangleShape()), 12.0F, 2.0F);
            Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
            MeasurePolicy rowPolicy = RowLayout.measurePolicy(Arrangements.HORIZONTAL, centerVertically, composerImpl, 48);
            int keyHash = Long.hashCode(composerImpl.getCompoundKeyHash());
            CompositionLocalMap localMap = composerImpl.l();
            Modifier materialized = ComposeUtils.materializeModifier(composerImpl, rowModifier);
            composerImpl.e0();
            if (composerImpl.getInserting()) {
                composerImpl.k(LayoutNodes.CONSTRUCTOR);
            } else {
                composerImpl.o0();
            }
            NodeUpdater.set(composerImpl, JobKey.SET_MEASURE_POLICY, rowPolicy);
            NodeUpdater.set(composerImpl, JobKey.SET_LOCAL_MAP, localMap);
            NodeUpdater.set(composerImpl, JobKey.SET_KEY_HASH, Integer.valueOf(keyHash));
            NodeUpdater.syncKeyHash(composerImpl);
            NodeUpdater.set(composerImpl, JobKey.SET_MODIFIER, materialized);
            // The third piece is " · " joined to the callsign, or an empty string when there is no
            // callsign.
            String label = c62.m("POC ", pocCoordinator.getDeviceTag(), callsign != null ? " \u00b7 ".concat(callsign) : "");
            long labelSize = TextUnits.sp(12);
            TextComposables.Text(label, null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).muted, labelSize, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, composerImpl, 24576,
                    24576, 245738);
            // When there is an alert, it follows the label after a spacer built from 8.0F, in
            // onErrorContainer colour at 12 sp.
            if (alert == null) {
                composerImpl.a0(-763097911);
                composerImpl.p(false);
            } else {
                composerImpl.a0(-763097910);
                Spacers.spacer(composerImpl, s13.o(modifierCompanion, 8.0F));
                long alertSize = TextUnits.sp(12);
                TextComposables.Text(alert, null, ((ThemeColors) composerImpl.j(ThemeLocals.colors)).onErrorContainer, alertSize, null, null, null, 0L, null, null, 0L, 0, false, 2, 0, null, composerImpl, 24576,
                        24576, 245738);
                composerImpl.p(false);
            }
            composerImpl.p(true);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.handler = new CoordinatorRetry(pocCoordinator, changed, (byte) 0);
        }
    }

    /**
     * Final outcome of a pairing flow. It shows a bold 18 sp centred title, the message, and one
     * close button with a focus requester attached. blockingAction is the close callback.
     */
    public static final void resultDialog(PocShareDialogState.ResultStatus resultStatus, Function0 blockingAction, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(-507272294);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(resultStatus) : composerImpl.h(resultStatus)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(blockingAction) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            Object focusSlot = composerImpl.O();
            Object empty = Palette.EMPTY;
            if (focusSlot == empty) {
                focusSlot = new FocusRequester();
                composerImpl.l0(focusSlot);
            }
            FocusRequester focusRequester = (FocusRequester) focusSlot;
            fs1.a(false, blockingAction, composerImpl, dirty & 0x70, 1);
            String title = resultStatus.getTitle();
            FontWeight bold = FontWeight.Companion.getBold();
            long titleSize = TextUnits.sp(18);
            long titleColor;
            // The title is tertiary on success and error otherwise. The colour is read in a group
            // that the p(false) below closes.
            if (resultStatus.getSuccess()) {
                composerImpl.a0(2137606210);
                titleColor = ((ThemeColors) composerImpl.j(ThemeLocals.colors)).tertiary;
            } else {
                composerImpl.a0(2137607487);
                titleColor = ((ThemeColors) composerImpl.j(ThemeLocals.colors)).error;
            }
            composerImpl.p(false);
            TextComposables.Text(title, null, titleColor, titleSize, null, bold, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0,
                    261034);
            TextComposables.Text(resultStatus.getMessage(), null, 0L, 0L, null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl,
                    0, 0, 261118);
            // The close action's group shifts from bits 4-6 into the first group (32 >> 3 = 4),
            // with 0x30000000 added.
            Buttons.button(blockingAction, ModifierExtensions.attach(Modifier.Companion, focusRequester), false, null, null, null, null, null, pl1.f, composerImpl, dirty >> 3 & 0xe | 0x30000000, 508);
            Object focusEffect = composerImpl.O();
            if (focusEffect == empty) {
                focusEffect = new DetailEffect(focusRequester, null);
                composerImpl.l0(focusEffect);
            }
            // The other focus effects in this file are keyed by Unit; this one is keyed by
            // resultStatus, so a new ResultStatus value is passed as a new key.
            TextUtils2.launchedEffect(composerImpl, (Function2) focusEffect, resultStatus);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.handler = new ScreenRetry((byte) 10, changed, resultStatus, blockingAction);
        }
    }

    /**
     * Shows the SAS the phone should also show, in the largest Label here (38 sp), together with
     * the phone's label, the instruction to confirm only on a match, and a cancel button. Nothing
     * on this screen confirms; its only action is cancel.
     */
    public static final void verifyCodeDialog(PocShareDialogState.VerifyCode verifyCode, Function0 blockingAction, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(-407504614);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(verifyCode) : composerImpl.h(verifyCode)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(blockingAction) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            fs1.a(false, blockingAction, composerImpl, dirty & 0x70, 1);
            TextComposables.Text("Check that your phone shows", null, 0L, 0L, null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0,
                    0, null, composerImpl, 6, 0, 261118);
            Label(verifyCode.getSas(), TextUnits.sp(38), composerImpl, 48);
            o42.bodyText("From: " + verifyCode.getPhoneLabel(), composerImpl, 0);
            o42.bodyText("Confirm on the phone only if both numbers are identical.", composerImpl, 6);
            cancelAction(blockingAction, composerImpl, dirty >> 3 & 0xe);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.handler = new ScreenRetry((byte) 9, changed, verifyCode, blockingAction);
        }
    }

    /**
     * Progress screen for a running step. It shows a 12-high spacer, the rj2.a element at size 32,
     * the status text, an optional hint, and a cancel button when the step is cancellable.
     */
    public static final void statusDialog(PocShareDialogState.WorkingStatus workingStatus, Function0 blockingAction, ty scope, int changed) {
        ts0 composerImpl = (ts0) scope;
        composerImpl.c0(1503646424);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? composerImpl.f(workingStatus) : composerImpl.h(workingStatus)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.h(blockingAction) ? 32 : 16;
        }
        if (composerImpl.R(dirty & 1, (dirty & 0x13) != 18)) {
            // getCancellable() gates both the fs1.a call here and the cancel button below, so a
            // step that cannot be cancelled gets neither. Each branch opens a group with its own
            // key, and the p(false) after the branches closes it.
            if (workingStatus.getCancellable()) {
                composerImpl.a0(1895207318);
                fs1.a(false, blockingAction, composerImpl, dirty & 0x70, 1);
            } else {
                composerImpl.a0(-1378086454);
            }
            composerImpl.p(false);
            Modifier modifierCompanion = Modifier.Companion;
            Spacers.spacer(composerImpl, SizeModifiers.height(modifierCompanion, 12.0F));
            rj2.a(s13.k(modifierCompanion, 32.0F), 0L, 3.0F, 0L, 0, 0.0F, composerImpl, 390);
            TextComposables.Text(workingStatus.getText(), null, 0L, 0L, null, null, null, 0L, null, new TextAlignment(3), 0L, 0, false, 0, 0, null, composerImpl, 0,
                    0, 261118);
            // The hint is drawn as body text only when non-null. The group opened by either branch
            // is closed after it.
            String hint = workingStatus.getHint();
            if (hint == null) {
                composerImpl.a0(-1377909383);
            } else {
                composerImpl.a0(-1377909382);
                o42.bodyText(hint, composerImpl, 0);
            }
            composerImpl.p(false);
            if (workingStatus.getCancellable()) {
                composerImpl.a0(1895215246);
                cancelAction(blockingAction, composerImpl, dirty >> 3 & 0xe);
            } else {
                composerImpl.a0(-1377848374);
            }
            composerImpl.p(false);
        } else {
            composerImpl.U();
        }
        ResultValue restartScope = composerImpl.t();
        if (restartScope != null) {
            restartScope.handler = new ScreenRetry((byte) 12, changed, workingStatus, blockingAction);
        }
    }

    /**
     * On API 31 and later, calls setHideOverlayWindows so that non-system overlay windows are
     * hidden over this window when hide is true and allowed again when false. On older releases it
     * does nothing. No window flags are changed, only this setting.
     */
    public static final void trySetWindowSecureFlag(Window window, boolean hide) {
        // Hiding overlay windows needs API 31.
        if (Build.VERSION.SDK_INT >= 31) {
            // Any Throwable from the call is swallowed, so callers never see a failure and cannot
            // tell whether hiding took effect.
            try {
                window.setHideOverlayWindows(hide);
            } catch (Throwable ignored) {
            }
        }
    }
}
