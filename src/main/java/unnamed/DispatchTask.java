/*
 * Single action type whose `run()` picks a behaviour by the `kind` byte and casts `owner` to the
 * type that branch expects. Behaviours include cancelling a scope, invalidating draw, computing
 * lazy or factory values, and timing an Opus encode/decode loop. Others measure the screen, build
 * a SQLite open helper, create a shared widget data store once, schedule batched frame work, and
 * install a value store. Owner and kind are fixed at construction and must match, because a
 * mismatched pair fails at the cast. Side-effect branches return `Unit`; the others return the
 * value they compute.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteOpenHelper;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

import io.github.jaredmdobson.concentus.OpusApplication;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusEncoder;
import io.github.jaredmdobson.concentus.OpusSignal;

public final class DispatchTask implements BlockingAction {
    public final Object owner;
    public final byte kind;

    /**
     * The caller pairs `kind` with an owner of the matching type; `run()` trusts that pairing.
     */
    public DispatchTask(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * This overload fixes kind 15, so `run()` dismisses the owner; the marker argument only
     * selects the overload.
     */
    public DispatchTask(Dismissable owner, ConstructorMarker marker) {
        this.kind = 15;
        this.owner = owner;
    }


    @Override
    public final Object run() {
        byte kind = this.kind;
        switch (kind) {
            case 0: {
                ScopedJob job = (ScopedJob) owner;
                CoreUtils.cancel(job.scope, null);
                return Unit.INSTANCE;
            }
            case 1: {
                ValueComparer.invalidateDraw((RippleNode) owner);
                return Unit.INSTANCE;
            }
            case 2: {
                return ((ValueSource) owner).compute();
            }
            case 3: {
                return Unit.INSTANCE;
            }
            case 4: {
                LazyOwner lazyOwner = (LazyOwner) owner;
                lazyOwner.lazyValue.getValue();
                return Unit.INSTANCE;
            }
            case 5: {
                Object[] objects = (Object[]) owner;
                // `getClass()` throws `NullPointerException` on a null array before it is wrapped.
                objects.getClass();
                return new ArrayWrapper(objects);
            }
            case 6: {
                // Encodes and decodes a synthetic voice signal to time the Opus codec.
                AudioBenchmark benchmark = (AudioBenchmark) owner;
                // Lowers this thread's priority before the long codec loop.
                android.os.Process.setThreadPriority(10);
                try {
                    benchmark.getClass();
                    // At 16000 Hz mono, 320 samples is 20 ms per frame (320 / 16000 = 0.02 s); the
                    // target bitrate is 20000 bits per second.
                    int SR = 16000, CH = 1, FRAME_SAMPLES = 320, BPS = 20000;
                    OpusEncoder enc = new OpusEncoder(SR, CH, OpusApplication.OPUS_APPLICATION_AUDIO);
                    enc.setBitrate(BPS);
                    enc.setSignalType(OpusSignal.OPUS_SIGNAL_VOICE);
                    OpusDecoder dec = new OpusDecoder(SR, CH);

                    short[] frameS = new short[FRAME_SAMPLES];
                    byte[] packet = new byte[4000];
                    // 1920 samples is 120 ms at 16 kHz, room well beyond one 20 ms frame.
                    short[] outS = new short[1920];
                    // Seed 7 makes the noise, and so the input, identical on every run.
                    Random rnd = new Random(7L);
                    int frames = 200;
                    long worstEnc = 0;
                    double phase = 0;
                    long t0 = System.nanoTime();
                    for (int f = 0; f < frames; f++) {
                        // Pitch sweeps slowly between 80 and 200 Hz; frame 0 gives 140 Hz.
                        double fHz = 140 + 60 * Math.sin(f / 23.0);
                        for (int i = 0; i < FRAME_SAMPLES; i++) {
                            // Phase carries across frames, so the waveform stays continuous at
                            // frame boundaries.
                            phase += 2 * Math.PI * fHz / SR;
                            // Fundamental at amplitude 4000, second harmonic at 1500, plus uniform
                            // noise within ±300, so the peak stays under 5800 before the 16-bit
                            // clamp.
                            double v = 4000 * Math.sin(phase)
                                    + 1500 * Math.sin(2 * phase)
                                    + (rnd.nextDouble() - 0.5) * 600;
                            frameS[i] = (short) MiscUtils.coerceIn((int) v, -32768, 32767);
                        }
                        long e0 = System.nanoTime();
                        int n = enc.encode(frameS, 0, FRAME_SAMPLES, packet, 0, packet.length);
                        // `worstEnc` holds the encode time of frame 0 only; later frames never
                        // update it.
                        if (f == 0) worstEnc = System.nanoTime() - e0;

                        // A non-positive encoder result skips decoding for that frame.
                        if (n > 0) dec.decode(packet, 0, n, outS, 0, 1920, false);
                    }
                    long wall = System.nanoTime() - t0;
                    Object[] args = new Object[1];
                    Object[] wallArgs = new Object[1];
                    // Nanoseconds / 1e6 gives milliseconds; 450,000,000 ns is 450 ms, and the
                    // per-frame figure divides that by 200 frames, giving 2.25 ms.
                    double wallMs = (double) wall / 1e6;
                    wallArgs[0] = wallMs;
                    String.format("%.0f", Arrays.copyOf(wallArgs, wallArgs.length));
                    args[0] = (double) worstEnc / 1e6;
                    String.format("%.1f", Arrays.copyOf(args, args.length));

                    Object[] perFrameArgs = {wallMs / frames};
                    String format = "%.2f";
                    String.format(format, Arrays.copyOf(perFrameArgs, perFrameArgs.length));
                } catch (Throwable t) {
                    t.getMessage();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                CastHolder holder = (CastHolder) owner;
                holder.value.getClass();
                // After the null check on `holder.value`, this branch always throws
                // `ClassCastException`.
                throw new ClassCastException();
            }
            case 8: {
                ResultValue result = (ResultValue) owner;
                return result;
            }
            case 9: {
                TerminableHolder holder = (TerminableHolder) owner;
                BlockingAction onTerminate = holder.onTerminate;
                if (onTerminate != null) {
                    onTerminate.run();
                }
                // Returns true whether or not a terminate action was set.
                return true;
            }
            case 10: {
                ViewHost host = (ViewHost) owner;
                long selectionByAnchorDrawInfo = 0L;
                if (PackedLongs.isSame(selectionByAnchorDrawInfo, selectionByAnchorDrawInfo)) {
                    Context getContext = host.view.getContext();
                    Context activityContext = null;
                    // Walks the wrapper chain and stops at the first `Activity`,
                    // `InputMethodService` or `Application`; reaching a non-wrapper context first
                    // leaves `activityContext` null.
                    for (Context currentContext = getContext; currentContext instanceof ContextWrapper; currentContext = ((ContextWrapper) currentContext).getBaseContext()) {
                        if (currentContext instanceof Activity || currentContext instanceof InputMethodService || currentContext instanceof Application) {
                            activityContext = currentContext;
                            break;
                        }
                    }
                    if (activityContext != null) {
                        MetricsCalculators.Companion.getClass();
                        MetricsDecorators platformLocalText = MetricsDecorators.INSTANCE;
                        MetricsDecorator useBoundsForWidth = MetricsDecorators.decorator;
                        useBoundsForWidth.getClass();
                        int c = Build.VERSION.SDK_INT;
                        // The calculator is chosen by API level: 34 and up, 30 through 33, or the
                        // legacy one below 30.
                        WindowMetricsInfo windowMetrics = (c >= 34
                                ? Api34MetricsCalculator.INSTANCE
                                : c >= 30
                                ? Api30MetricsCalculator.INSTANCE
                                : LegacyMetricsCalculator.INSTANCE).computeMaximumMetrics(activityContext, useBoundsForWidth.config);
                        int width = windowMetrics.getBounds().width();
                        // Packs width into the high 32 bits and height into the low 32; 1080x2400
                        // becomes `(1080L << 32) | 2400`.
                        long l = windowMetrics.getBounds().height() & 0xffffffffL | (long) width << 32;
                        long dpSize = NodeUtils.density(activityContext).toDpSize(MiscUtils.intSizeToSize(l));
                        return new ScreenSize(l, dpSize);
                    } else {
                        // Without such a context, the configuration's dp screen size is converted
                        // to pixels instead.
                        Configuration configuration = getContext.getResources().getConfiguration();
                        DensityScope density = NodeUtils.density(getContext);
                        long l2 = CoreUtils.dpSize(configuration.screenWidthDp, configuration.screenHeightDp);
                        long l3 = density.dpSizeToSize(l2);
                        // `l3` holds float bits, width high and height low; each half is decoded
                        // and truncated to int before repacking in the same layout.
                        int width = (int) Float.intBitsToFloat((int) (l3 >> 32));
                        long l4 = (int) Float.intBitsToFloat((int) (l3 & 0xffffffffL)) & 0xffffffffL | (long) width << 32;
                        return new ScreenSize(l4, l2);
                    }
                } else {
                    long dpSize = NodeUtils.density(host.view.getContext()).toDpSize(MiscUtils.intSizeToSize(0L));
                    return new ScreenSize(0L, dpSize);
                }
            }
            case 11: {
                // `":memory:"` is the SQLite name for an in-memory database.
                return ((PairHolder) owner).open(":memory:");
            }
            case 12: {
                LazyFactory factory = (LazyFactory) owner;
                return factory.create();
            }
            case 13: {
                Orientation orientation = (Orientation) owner;
                return new LayoutSpec(orientation, 0.0f);
            }
            case 14: {
                CloseableResource resource = (CloseableResource) owner;
                resource.close();
                return Unit.INSTANCE;
            }
            case 15: {
                Dismissable dismissable = (Dismissable) owner;
                dismissable.dismiss();
                return true;
            }
            case 16: {
                File file = (File) owner;
                synchronized (ActiveSessions.lock) {
                    ActiveSessions.activePaths.remove(file.getAbsolutePath());
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Releasable releasable = (Releasable) owner;
                releasable.release();
                return Unit.INSTANCE;
            }
            case 18: {
                OpenHelperConfig config = (OpenHelperConfig) owner;
                Context context = config.context;
                String name = config.name;
                SQLiteOpenHelper openHelper = null;
                // The given name is used as is unless a non-null name is combined with
                // `useNoBackupDirectory`; then the file path is resolved inside the no-backup
                // directory.
                if (!(name != null && config.useNoBackupDirectory)) {
                    SQLiteOpenHelper openHelper2 = new OpenHelper(context, config.name, new RefHolder((byte) 16), config.callback, config.allowDataLossOnRecovery);
                    openHelper = openHelper2;
                } else {
                    File file = new File(Objects.requireNonNull(context.getNoBackupFilesDir()), name);
                    SQLiteOpenHelper openHelper2 = new OpenHelper(context, file.getAbsolutePath(), new RefHolder((byte) 16), config.callback, config.allowDataLossOnRecovery);
                    openHelper = openHelper2;
                }
                // The write-ahead-logging setting from the config is applied to whichever helper
                // was built.
                openHelper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled);
                return openHelper;
            }
            case 19: {
                AppWidgetStoreHolder storeHolder = (AppWidgetStoreHolder) owner;
                // The class-level lock makes the check-then-create atomic, so concurrent callers
                // do not each build a store.
                synchronized (AppWidgetStoreHolder.lock) {
                    DataStore dataStore = AppWidgetStoreHolder.instance;
                    if (dataStore == null) {
                        // A file under the old store name is deleted, if present, before the store
                        // is first created.
                        File oldFile = FileUtils.dataStoreFile(storeHolder.context, "GlanceAppWidgetManager");
                        boolean exists = oldFile.exists();
                        oldFile = exists ? oldFile : null;
                        if (oldFile != null) {
                            oldFile.delete();
                        }
                        Context context = storeHolder.context;
                        DataStoreKey[] dataStoreKeyArr = StoreKeys.properties;
                        dataStore = AppWidgetStoreHolder.storeDelegate.getValue(context, StoreKeys.properties[0]);
                        AppWidgetStoreHolder.instance = dataStore;
                    }
                    return dataStore;
                }
            }
            case 20: {
                return SettingKeys.from(((CoroutineScope) owner).currentContext());
            }
            case 21: {
                Object object = ((View) ((ViewAnchor) owner).view).getContext().getSystemService("input_method");
                object.getClass();
                return (InputMethodManager) object;
            }
            case 22: {
                Object object = ((View) ((PairHolder) owner).second).getContext().getSystemService("input_method");
                object.getClass();
                return (InputMethodManager) object;
            }
            case 23: {
                FrameBatcher batcher = (FrameBatcher) owner;
                Object object = batcher.nanoTimeSource.run();
                long l = ((Number) object).longValue();
                LongRef unbatchedFrameDuration = new LongRef();
                LongRef batchingPeriodDuration = new LongRef();
                // Both values are read under the batcher lock: the time since the last frame, and
                // the frame period `1e9 / fps`; 60 fps gives 16,666,666 ns after integer division.
                synchronized (batcher.lock) {
                    unbatchedFrameDuration.element = l - batcher.lastFrameNanos;
                    batchingPeriodDuration.element = 1000000000L / batcher.framesPerSecond;
                }
                // The batching decision runs in a coroutine on the batcher's dispatcher, carrying
                // both durations and the current time `l`.
                CoreUtils.launch(batcher.dispatcher, null, null, new ValueFlowCoroutine(unbatchedFrameDuration, batchingPeriodDuration, batcher, l, null), 3);
                return Unit.INSTANCE;
            }
            case 24: {
                ScrollController t = ((ScrollOwner) owner).state;
                // True when the state cannot scroll, or when it scrolls reversed.
                return !t.isScrollable() || t.isReversed();
            }
            case 25: {
                LayoutNodeImpl pauseAnimatedImage = (LayoutNodeImpl) owner;
                LayoutDelegate layoutDelegate = pauseAnimatedImage.layoutDelegate;
                // Marks layout pending on the measure pass, and on the lookahead pass when one
                // exists, so both lay out again.
                layoutDelegate.measurePassDelegate.layoutPending = true;
                LookaheadDelegate lookaheadDelegate = layoutDelegate.lookaheadPassDelegate;
                if (lookaheadDelegate != null) {
                    lookaheadDelegate.layoutPending = true;
                }
                return Unit.INSTANCE;
            }
            case 26: {
                AnimationController controller = (AnimationController) owner;
                Object value = controller.paused.getValue();
                // The animation restarts only when not paused; a null animation is ignored.
                if (!(Boolean) value) {
                    Restartable animation = controller.animation;
                    if (animation != null) {
                        animation.restart();
                    }
                }
                return Unit.INSTANCE;
            }
            case 27: {
                LayoutInfoHolder holder = (LayoutInfoHolder) owner;
                Object value = holder.state.getValue();
                return ((LayoutInfo) value).value;
            }
            case 28: {
                InputTarget target = (InputTarget) owner;
                View view = target.view;
                return new BaseInputConnection(view, false);
            }
            default: {
                StoreInstaller installer = (StoreInstaller) owner;
                ManagedValuesStore valueManager = (ManagedValuesStore) installer.holder.store;
                // A closed store is left alone; an open store that was already installed raises
                // illegal state, otherwise it is installed once and flagged.
                if (!valueManager.closed) {
                    if (valueManager.installed) {
                        Errors.illegalState("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?");
                    }
                    valueManager.install();
                    valueManager.installed = true;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
