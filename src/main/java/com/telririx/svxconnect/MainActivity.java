/*
 * Hosts the main Compose screen and routes hardware keys. dispatchKeyEvent tries, in order, a
 * one-shot pendingKeyHandler, third-party call slot keys, the edge detector, device-specific tap
 * gestures on OK and left/right keys, and configured PTT keys, and falls back to the superclass
 * when none consumes the event. Gestures hold key events in firstPendingEvent and
 * secondPendingEvent, later delivered by flushPendingKeys or dropped by cancelPendingKeys, which
 * onPause and focus loss call. onCreate requests permissions, builds the ConnectionController
 * stored in appState, sets content and starts screen jobs; onUserLeaveHint may enter
 * picture-in-picture.
 */
package com.telririx.svxconnect;

import android.app.PictureInPictureParams;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Rational;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.telririx.svxconnect.managers.TalkerHistoryManager;
import com.telririx.svxconnect.models.TalkGroup;
import com.telririx.svxconnect.poc.R;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.ComposeView;

import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.PttReference;
import unnamed.AppContainers;
import unnamed.AppCoordinator;
import unnamed.AppSettings;
import unnamed.ConnectionController;
import unnamed.ConnectionState;
import unnamed.ContentLayout;
import unnamed.CoroutineBuilders;
import unnamed.KeyFlushRunnable;
import unnamed.EdgeDetector;
import unnamed.EntryOptions;
import unnamed.InsetsController;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerBase;
import unnamed.InsetsViewHolder;
import unnamed.LifecycleOwnerLookup;
import unnamed.LocationUpdater;
import unnamed.MainScreenContent;
import unnamed.MainScreenJob;
import unnamed.DeviceModels;
import unnamed.PttDispatcher;
import unnamed.SavedStateOwnerLookup;
import unnamed.SharedUtils;
import unnamed.SlotLimits;
import unnamed.StringHelpers;
import unnamed.TalkGroupLists;
import unnamed.TapGestureDetector;
import unnamed.TextUtils2;
import unnamed.ThirdPartyCallManager;
import unnamed.TouchObscureGuard;
import unnamed.ViewModelStoreOwnerLookup;
import unnamed.WindowSetup;

public final class MainActivity extends ComponentActivity {
	public static final int NO_FLAGS = 0;
	/**
	 * Registered at construction, before the activity reaches STARTED, as the Activity Result API
	 * requires; results go to a LocationUpdater.
	 */
	public final ActivityResultLauncher permissionRequester;
	/**
	 * Assigned in onCreate and cleared in onDestroy; while null, dispatchKeyEvent skips all
	 * routing after the third-party slot keys and uses default dispatch.
	 */
	public ConnectionController appState;
	/**
	 * onPause cancels this job if present and clears the field.
	 */
	public Job disposable;
	public final boolean isPnc380Device;
	/**
	 * Non-null only when TapGestureDetector.Companion.appliesTo accepts the manufacturer and
	 * model; null turns off the left/right cycling and OK-key gestures.
	 */
	public final TapGestureDetector pttGestureDetector;
	public final MutableState inPipMode;
	/**
	 * While set, every key event is consumed; the first down or up that is not Back (4) clears it
	 * and receives the key code and scan code.
	 */
	public volatile Function2 pendingKeyHandler;
	/**
	 * Tracks hold-mode PTT so key repeats do not send setPtt(true) again and an up without a
	 * matching down is ignored.
	 */
	public boolean pttDown;
	/**
	 * Down and up of an OK key held back while a tap may still become a double tap;
	 * flushPendingKeys delivers them, cancelPendingKeys drops them.
	 */
	public KeyEvent firstPendingEvent;
	public KeyEvent secondPendingEvent;
	/**
	 * Fallback talkgroup for cycling and mute when the selected id is missing, not visible, or not
	 * positive.
	 */
	public Long lastTalkGroupId;
	public final Handler handler;
	/**
	 * Posted on handler 400 ms after a WAIT up; removed by cancelPendingKeys and on FLUSH or a
	 * second HOLD down.
	 */
	public final KeyFlushRunnable flushPendingRunnable;

	public MainActivity() {
		this.inPipMode = SharedUtils.mutableStateOf(Boolean.FALSE);

		DeviceModels keyFilter = DeviceModels.INSTANCE;
		String model = Build.MODEL;
		// Computed once from Build.MODEL; it enables the PNC380 default PTT key and device
		// blocking in dispatchKeyEvent.
		this.isPnc380Device = keyFilter.isPnc380(model);

		TapGestureDetector tapGestureDetector;
		if (TapGestureDetector.Companion.appliesTo(Build.MANUFACTURER, model)) {
			tapGestureDetector = new TapGestureDetector(0L, 0L, 3, null);
		} else {
			tapGestureDetector = null;
		}

		this.pttGestureDetector = tapGestureDetector;
		this.handler = new Handler(Looper.getMainLooper());
		this.flushPendingRunnable = new KeyFlushRunnable(this, (byte) 9);
		this.permissionRequester = this.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new LocationUpdater());
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		event.getClass();
		if (!event.isPrintingKey()) {
			event.getKeyCode();
			event.getScanCode();
			event.getAction();
			event.getRepeatCount();
		}

		// Read once so the null check and the invoke below use the same handler.
		Function2 pend = this.pendingKeyHandler;

		if (pend == null) {
			// Slot keys are checked before appState, and only when the allowDreamCall setting is
			// true.
			ThirdPartyCallManager tp = AppContainers.of(this).thirdPartyCallManager;

			if (tp != null) {
				int keyCode = event.getKeyCode();
				int action = event.getAction();
				if ((Boolean) tp.coordinator().settings.allowDreamCall.getValue()) {
					List slotLimits = SlotLimits.labels;
					// Map external hardware key codes to slot keys
					Integer slot;
					switch (keyCode) {
						case 301:
							slot = 11;
							break;
						case 302:
							slot = 12;
							break;
						case 305:
							slot = 93;
							break;
						case 306:
							slot = 224;
							break;
						case 307:
							slot = 225;
							break;
						case 308:
							slot = 226;
							break;
						default:
							slot = null;
							break;
					}

					// A mapped key that tp enables is consumed on every action, but handleKey runs
					// only on a down while no key is active; for example key code 301 down with
					// slot 11 enabled and keyActive false calls handleKey(11), and its up returns
					// true without a call. Keys not in enabledKeys continue below.
					if (slot != null) {
						int key = slot;
						if (tp.enabledKeys().contains(slot)) {
							if (action == 0 && !tp.keyActive) {
								tp.handleKey(key);
								return true;
							}

							return true;
						}
					}
				}
			}

			ConnectionController ps = this.appState;
			if (ps == null) {
				return super.dispatchKeyEvent(event);
			}

			AppSettings s = ps.settings;
			// Zero means unset: routingMode and pingInterval match the key code, callPriority and
			// showHints match the scan code. With routingMode 24 a key code 24 is PTT; with all
			// four 0, only key code 142 on a PNC380.
			int routingMode = ((Number) s.routingMode.getValue()).intValue();
			int callPriority = ((Number) s.callPriority.getValue()).intValue();
			int pingInterval = ((Number) s.pingInterval.getValue()).intValue();
			int showHints = ((Number) s.hintLevel.getValue()).intValue();
			int kc = event.getKeyCode();
			int sc = event.getScanCode();
			// Configured PTT keys; without any configuration the PNC380 uses key code 142
			boolean matchesPtt =
				(routingMode != 0 && kc == routingMode)
					|| (callPriority != 0 && sc == callPriority)
					|| (pingInterval != 0 && kc == pingInterval)
					|| (showHints != 0 && sc == showHints)
					|| (this.isPnc380Device
						&& routingMode == 0
						&& callPriority == 0
						&& pingInterval == 0
						&& showHints == 0
						&& event.getKeyCode() == 142);
			// Only down (0) and up (1) reach the edge detector; other actions skip to the gesture
			// and PTT steps.
			if (event.getAction() == 0 || event.getAction() == 1) {
				EdgeDetector edge = EdgeDetector.INSTANCE;
				// DPAD_CENTER, ENTER and NUMPAD_ENTER.
				boolean okKey = event.getKeyCode() == 23
					|| event.getKeyCode() == 66
					|| event.getKeyCode() == 160;
				boolean known =
					edge.isKnownPttKey(Build.MODEL, event.getKeyCode(), event.getScanCode());
				if (okKey || matchesPtt || known) {
					boolean isDown = event.getAction() == 0;
					boolean toneFeedback =
						(Boolean) s.ringtoneEnabled.getValue() || (Boolean) s.tonePreset.getValue();
					// When true, a PTT down bypasses the edge detector and, since gestures ignore
					// PTT keys, reaches the toggle below; with audio already transmitting, that
					// press turns transmission off.
					boolean skipDup =
						isDown
							&& matchesPtt
							&& toneFeedback
							&& (Boolean) AppContainers.of(this).audioController.transmitState.transmitting.getValue();
					// Consumed when the detector's keyEvent reports true, or while it is armed for
					// anything except a PTT up, which falls through so release still reaches
					// setPtt(false).
					if (!skipDup
						&& (edge.keyEvent(
						StringHelpers.join(event.getKeyCode(), event.getScanCode(), "key:", ":"),
						isDown,
						event.getDownTime(),
						event.getRepeatCount(),
						SystemClock.uptimeMillis())
						|| (edge.isArmed() && (!matchesPtt || isDown)))) {
						// An OK or ENTER consumed here also drops any held tap events and the
						// scheduled flush.
						if (okKey) {
							this.cancelPendingKeys();
						}

						return true;
					}
				}
			}

			// Gesture handling runs only on a PNC380 or with a detector, and never for PTT keys.
			if (this.isPnc380Device || this.pttGestureDetector != null) {
				if (!matchesPtt) {
					TapGestureDetector gd = this.pttGestureDetector;
					KeyFlushRunnable flush = this.flushPendingRunnable;
					Handler h = this.handler;
					boolean edgeArmed = EdgeDetector.INSTANCE.isArmed();
					Boolean consumed = null;
					if (this.isPnc380Device) {
						InputDevice device = event.getDevice();
						// The device may be null, in which case a null name is passed.
						if (DeviceModels.INSTANCE.blocks(
							device != null ? device.getName() : null,
							event.getKeyCode(),
							edgeArmed)) {
							consumed = true;
						}
					}
					// Nothing below runs once the event is blocked or while the edge detector is
					// armed.
					if (consumed == null && !edgeArmed) {
						ConnectionController vm = this.appState;
						if (vm != null) {
							PttDispatcher tb = vm.talkGroupManager;
							boolean left = event.getKeyCode() == 21;
							// 21 and 22 are DPAD_LEFT and DPAD_RIGHT.
							if (gd != null && (left || event.getKeyCode() == 22)) {
								// Left/right cycles through the visible talkgroups
								Map talkerMap = TalkGroupLists.buildTalkerMap(
									(List) vm.statusMonitor.sessionsFlow.getValue(),
									(List) TalkerHistoryManager.Companion
										.getShared()
										.entriesFlow
										.delegate.getValue()
								);
								AppSettings appSettings = vm.settings;
								List groups =
									TalkGroupLists.visibleGroups(
										appSettings.talkGroupCopies(),
										(Boolean) appSettings.debugLog.getValue(),
										talkerMap
									);
								// With no visible groups the arrow is not consumed and falls
								// through to default dispatch.
								if (!groups.isEmpty()) {
									// Only the first down moves the selection; repeats and the up
									// are still consumed.
									if (event.getAction() == 0
										&& event.getRepeatCount() == 0) {
										Long lastTrigger = (Long) tb.selectedGroupIdFlow.delegate.getValue();
										Long baseId = null;

										// Base is the selected group if it is visible, otherwise
										// lastTalkGroupId if visible, otherwise none.
										if (lastTrigger != null) {
											for (Object item : groups) {
												if (((TalkGroup) item).getId() == lastTrigger.longValue()) {
													baseId = lastTrigger;
													break;
												}
											}
										}

										if (baseId == null) {
											Long previous = this.lastTalkGroupId;
											if (previous != null) {
												for (Object item : groups) {
													if (((TalkGroup) item).getId() == previous.longValue()) {
														baseId = previous;
														break;
													}
												}
											}
										}

										final int dir = left ? -1 : 1;
										TalkGroup gradeId = null;
										if (!groups.isEmpty() && dir != 0) {
											int i = 0;
											int baseIndex = -1;
											for (Object item : groups) {
												if (baseId != null && ((TalkGroup) item).getId() == baseId.longValue()) {
													baseIndex = i;
													break;
												}
												i++;
											}

											int id;
											// Without a base, right picks the first group and left
											// the last. Otherwise the index wraps: with 3 groups
											// and base index 0, left gives ((0 - 1) % 3 + 3) % 3 =
											// 2; with base index 2, right gives 0.
											if (baseIndex < 0) {
												id = dir > 0 ? 0 : groups.size() - 1;
											} else {
												id =
													((baseIndex + dir) % groups.size()
														+ groups.size())
														% groups.size();
											}

											gradeId = (TalkGroup) groups.get(id);
										}

										if (gradeId != null) {
											// Remembered so later cycling and muting can start
											// from it when the selected id does not match a
											// visible group.
											this.lastTalkGroupId = gradeId.getId();
											tb.select(gradeId);
										}
									}

									consumed = true;
								}
							} else if (gd != null && DeviceModels.INSTANCE.isOk(event.getKeyCode())) {
								// OK keys feed the tap detector: downs go to onDown, ups to onUp;
								// other actions are not consumed.
								int keyAction = event.getAction();
								if (keyAction != 0) {
									if (keyAction == 1) {
										// A canceled up drops held events, the scheduled flush and
										// the detector state.
										if (event.isCanceled()) {
											this.cancelPendingKeys();
											consumed = true;
										} else {
											TapGestureDetector.Action gesture = gd.onUp(
												event.getEventTime()
											);
											switch (gesture) {
												// With a held down, the up is held too and the flush
												// is scheduled; without one the detector is just
												// reset.
												case WAIT:
													if (this.firstPendingEvent != null) {
														this.secondPendingEvent =
															new KeyEvent(event);
														h.postDelayed(flush, 400L);
													} else {
														gd.reset();
													}
													break;
												case DOUBLE: {
													// Double tap toggles mute of the current talkgroup
													Long taps = (Long) tb.selectedGroupIdFlow.delegate.getValue();
													Long gu = null;
													if (taps != null && taps > 0L) {
														gu = taps;
													}

													// The selected id wins only when positive; with
													// neither it nor lastTalkGroupId, nothing is toggled
													// and no toast appears.
													taps = gu != null ? gu : this.lastTalkGroupId;
													if (taps != null) {
														tb.toggleMute(taps.longValue());
														this.lastTalkGroupId = taps;
														String str;
														// mutedIds is read after toggleMute, so the toast
														// reports whatever that set holds at this point.
														if (((Set) tb.mutedIds.getValue()).contains(taps)) {
															str = "muted";
														} else {
															str = "unmuted";
														}

														Toast.makeText(
															this,
															"TG "
																+ taps
																+ " "
																+ str,
															0
														)
															.show();
													}
													break;
												}
												default:
													break;
											}

											// Each non-canceled OK up is consumed, whatever the
											// gesture.
											consumed = true;
										}
									}
								} else {
									// Read before onDown, which may change it, so HOLD can tell a
									// first press from a second one.
									boolean waiting = gd.getWaiting();
									TapGestureDetector.Action gesture = gd.onDown(
										event.getRepeatCount(),
										event.getDownTime(),
										event.getEventTime()
									);
									switch (gesture) {
										// Held events are delivered at once and the scheduled
										// flush removed, then this down is held as the start of a
										// new gesture.
										case FLUSH:
											h.removeCallbacks(flush);
											this.flushPendingKeys();
											this.firstPendingEvent =
												new KeyEvent(event);
											break;
										// On a first down with no tap waiting, the down is held;
										// on a second press the held events and scheduled flush
										// are dropped, so neither press reaches default dispatch.
										case HOLD:
											if (event.getRepeatCount() == 0) {
												if (!waiting) {
													this.firstPendingEvent =
														new KeyEvent(
															event
														);
												} else {
													h.removeCallbacks(flush);
													this.firstPendingEvent = null;
													this.secondPendingEvent = null;
												}
											}
											break;
										case LONG: {
											// Long press locks or unlocks the selected talkgroup
											this.firstPendingEvent = null;
											this.secondPendingEvent = null;
											// Locking needs a Connected state and a positive
											// selected id, each failing case showing its own
											// toast; unlocking needs neither.
											boolean locked = (Boolean) tb.lockedFlow.delegate.getValue();
											boolean desired = !locked;
											Long engage = (Long) tb.selectedGroupIdFlow.delegate.getValue();
											if (engage == null || engage <= 0L) {
												engage = null;
											}

											if (!locked
												&& vm.connectionManager.connectionState.getValue()
												!= ConnectionState.Connected) {
												Toast.makeText(
													this,
													"Connect first to lock a talkgroup",
													0
												).show();
												break;
											}

											if (!locked && engage == null) {
												Toast.makeText(
														this,
														"Select a talkgroup to lock",
													0
												)
													.show();
												break;
											}

											tb.setLocked(desired);
											Toast.makeText(
												this,
												!locked ? "TG " + engage + " locked" : "Talkgroup unlocked",
												0
											).show();
											break;
										}
										default:
											break;
									}

									// Each OK down is consumed, whatever the gesture.
									consumed = true;
								}
							}
						}
					}

					if (consumed != null) {
						return consumed;
					}
				}
			}

			// With ringtoneEnabled or tonePreset on, each first down (repeat 0) toggles transmit
			// and ups are ignored; otherwise down starts and up stops transmit, with pttDown
			// filtering repeats. Other actions fall through to default dispatch.
			if (matchesPtt) {
				boolean toneFx = (Boolean) s.ringtoneEnabled.getValue() || (Boolean) s.tonePreset.getValue();
				switch (event.getAction()) {
					case 0:
						if (toneFx) {
							if (event.getRepeatCount() == 0) {
								AppContainers.of(this).togglePtt();
							}

							return true;
						}

						if (!this.pttDown) {
							this.pttDown = true;
							AppContainers.of(this).setPtt(true);
						}

						return true;
					case 1:
						if (toneFx || !this.pttDown) {
							return true;
						}

						this.pttDown = false;
						AppContainers.of(this).setPtt(false);
						return true;
					default:
						break;
				}
			}

			return super.dispatchKeyEvent(event);
		} else if (event.getKeyCode() != 4
			&& (event.getAction() == 0 || event.getAction() == 1)) {
			// Cleared before the invoke, so a handler the callback sets is not overwritten.
			this.pendingKeyHandler = null;
			pend.invoke(event.getKeyCode(), event.getScanCode());
			return true;
		} else {
			// Back and actions other than down or up are swallowed and leave the handler set.
			return true;
		}
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		ev.getClass();
		TouchObscureGuard.INSTANCE.onTouch(ev.getActionMasked(), ev.getDownTime(), ev.getFlags());
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Fields are cleared before dispatch so re-entry cannot deliver the same events twice;
	 * super.dispatchKeyEvent skips this class's routing, and the down goes before the up.
	 */
	public final void flushPendingKeys() {
		KeyEvent a = this.firstPendingEvent;
		KeyEvent b = this.secondPendingEvent;
		this.firstPendingEvent = null;
		this.secondPendingEvent = null;
		if (a != null) {
			super.dispatchKeyEvent(a);
		}

		if (b != null) {
			super.dispatchKeyEvent(b);
		}

	}

	/**
	 * Removes the scheduled flush, drops held events and resets the detector if there is one.
	 */
	public final void cancelPendingKeys() {
		this.handler.removeCallbacks(this.flushPendingRunnable);
		this.firstPendingEvent = null;
		this.secondPendingEvent = null;
		TapGestureDetector detector = this.pttGestureDetector;
		if (detector != null) {
			detector.reset();
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The insets controller is chosen by API level (35, 30, 26, older) and applied before
		// super.onCreate.
		WindowSetup.setDecorFitsSystemWindows(this.getWindow(), false);
		Window window = this.getWindow();
		View decorView = this.getWindow().getDecorView();
		InsetsViewHolder insetsView = new InsetsViewHolder(decorView);
		InsetsController controller;
		if (Build.VERSION.SDK_INT >= 35) {
			controller = new InsetsControllerApi35(window, insetsView);
		} else if (Build.VERSION.SDK_INT >= 30) {
			controller = new InsetsControllerApi30(window, insetsView);
		} else if (Build.VERSION.SDK_INT >= 26) {
			controller = new InsetsControllerApi26(window, insetsView);
		} else {
			controller = new InsetsControllerBase(window, insetsView);
		}

		controller.applyBarAppearance();
		controller.applyBarBehavior();
		super.onCreate(savedInstanceState);
		// RECORD_AUDIO and both location permissions always; POST_NOTIFICATIONS from API 33 and
		// BLUETOOTH_CONNECT from API 31.
		List perms = SharedUtils.arrayListOf(new String[]{"android.permission.RECORD_AUDIO"});
		perms.add("android.permission.ACCESS_COARSE_LOCATION");
		perms.add("android.permission.ACCESS_FINE_LOCATION");
		if (Build.VERSION.SDK_INT >= 33) {
			perms.add("android.permission.POST_NOTIFICATIONS");
		}

		if (Build.VERSION.SDK_INT >= 31) {
			perms.add("android.permission.BLUETOOTH_CONNECT");
		}

		Object[] permissionArray = perms.toArray(new String[0]);
		this.permissionRequester.launch(permissionArray);
		AppCoordinator coord = AppContainers.of(this);
		// The last argument refers to setPtt(boolean) on coord.
		ConnectionController vm = new ConnectionController(
			coord.settings,
			coord.connectionManager,
			coord.talkGroupManager,
			coord.audioController,
			coord.statusMonitor,
			coord.locationProvider,
			new PttReference(1, coord, AppCoordinator.class, "setPtt", "setPtt(Z)V", 0, (byte) 3));
		// Assigned before content and jobs are set up, so key dispatch sees it from here on.
		this.appState = vm;
		CoroutineBuilders.launch(TextUtils2.lifecycleScope(this), null, null, new MainScreenJob(vm, this, null, (byte) 0), 3);
		MainScreenContent content = new MainScreenContent(this, vm, (byte) 0);

		final EntryOptions opts = new EntryOptions(-111355865, true, content);
		final ViewGroup.LayoutParams layoutParams = ContentLayout.DEFAULT_PARAMS;
		// An existing ComposeView at the content root is reused; otherwise a new one is created
		// and the decor view gets owner tags before setContentView.
		View childAt = ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		ComposeView hostView = null;
		if (childAt instanceof ComposeView) {
			hostView = (ComposeView) childAt;
		}

		if (hostView != null) {
			hostView.setParentCompositionContext(null);
			hostView.setContent(opts);
		} else {
			ComposeView newView = new ComposeView(this);
			newView.setParentCompositionContext(null);
			newView.setContent(opts);
			View root = this.getWindow().getDecorView();
			// Register the activity as view tree owner where none is set yet
			if (LifecycleOwnerLookup.find(root) == null) {
				root.setTag(R.id.view_tree_lifecycle_owner, this);
			}

			if (ViewModelStoreOwnerLookup.find(root) == null) {
				root.setTag(R.id.view_tree_view_model_store_owner, this);
			}

			if (SavedStateOwnerLookup.find(root) == null) {
				root.setTag(R.id.view_tree_saved_state_registry_owner, this);
			}

			this.setContentView(newView, layoutParams);
		}

		CoroutineBuilders.launch(TextUtils2.lifecycleScope(this), null, null, new MainScreenJob(this, vm, null), 3);
	}

	@Override
	public final void onDestroy() {
		// With appState null, key dispatch falls back to default handling.
		this.appState = null;
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
		Job job = this.disposable;
		if (job != null) {
			job.cancel(null);
		}

		this.disposable = null;
		// 128 is FLAG_KEEP_SCREEN_ON.
		this.getWindow().clearFlags(128);
		// The one-shot handler and held gesture events do not survive a pause.
		this.pendingKeyHandler = null;
		this.cancelPendingKeys();
	}

	@Override
	public final void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration newConfig) {
		newConfig.getClass();
		super.onPictureInPictureModeChanged(inPictureInPictureMode, newConfig);
		this.inPipMode.setValue(inPictureInPictureMode);
	}

	@Override
	public final void onUserLeaveHint() {
		super.onUserLeaveHint();
		ConnectionController vm = this.appState;
		// Requires the darkMode setting, API 26+, the picture-in-picture system feature and a
		// Connected state; any exception from entering 16:9 picture-in-picture is ignored.
		if (vm != null && (Boolean) vm.settings.darkMode.getValue()
			&& Build.VERSION.SDK_INT >= 26
			&& this.getPackageManager().hasSystemFeature("android.software.picture_in_picture")
			&& vm.connectionManager.connectionState.getValue() == ConnectionState.Connected) {
			try {
				Rational ratio = new Rational(16, 9);
				PictureInPictureParams params = new PictureInPictureParams.Builder()
					.setAspectRatio(ratio)
					.build();
				this.enterPictureInPictureMode(params);
			} catch (Throwable e) {
			}
		}

	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Losing focus drops held gesture events so they are not delivered later.
		if (!hasFocus) {
			this.cancelPendingKeys();
		}

	}
}
