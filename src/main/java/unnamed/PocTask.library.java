// The library lambdas R8 merged into PocTask, as they stood there: label 0 a counter-gated
// completer, 5 DataStore's preferences file for a name (SharedFunctions.obtain, DataStoreProvider),
// 12 ScatterSet.forEach (androidx.collection), 13 WorkManager's network constraint
// unregister (NetworkRequestConstraintController), 14 a WorkManager work-info query run on the
// WorkDatabase (ProfileRequest kind 24), 15 the text toolbar's TextClassification action, the
// default the Compose text-selection handle position. The real libraries hold them, so this file
// stays out of the build; PocTask.java keeps the app labels.
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.textclassifier.TextClassification;

import androidx.compose.runtime.MutableState;
import androidx.work.impl.WorkDatabase;

import com.telririx.svxconnect.MainActivity;
import com.telririx.svxconnect.pocshare.PocCoordinator;
import com.telririx.svxconnect.pocshare.PocPairing;
import com.telririx.svxconnect.pocshare.PocPendingUnpair;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class PocTask implements Function0 {
    @Override
    public final Object invoke() {
        // label picks the behaviour, and first and second hold its two captured values, cast
        // differently for each label. Any label not listed falls through to the handle-position
        // case.
        switch (this.label) {
            case 0: {
                CounterHolder holder = (CounterHolder) this.first;
                Completer completer = (Completer) this.second;
                // The completer fires only once the counter has reached zero.
                if (((AtomicCounter) holder.counter).get() == 0) {
                    completer.complete();
                }
                return Unit.INSTANCE;
            }
            case 5:
                // Returns whatever obtain gives for the context and the provider's key, unchanged.
                return SharedFunctions.obtain((Context) this.first, ((DataStoreProvider) this.second).key);
            case 12: {
                ScatterStorage storage = (ScatterStorage) this.first;
                ElementConsumer consumer = (ElementConsumer) this.second;
                // The arrays are read once into locals. Slot s of group g is elements[g * 8 + s];
                // for example, group 2 slot 3 is elements[19].
                Object[] elements = storage.elements;
                long[] metadata = storage.metadata;
                // Metadata holds one 8-slot word per group plus a trailing word, so the last real
                // group is at length minus 2; a one-word array means nothing to visit.
                int lastGroup = metadata.length - 2;
                if (lastGroup >= 0) {
                    int group = 0;
                    while (true) {
                        long word = metadata[group];
                        // Skip groups whose slots are all empty or deleted
                        if ((((~word) << 7) & word & -9187201950435737472L) != -9187201950435737472L) {
                            // The last group gets 7 slots, the others 8; a partly scanned group
                            // then ends the loop.
                            int slotCount = 8 - ((~(group - lastGroup)) >>> 31);
                            // The slot count is worked out as follows. For group < lastGroup,
                            // group - lastGroup is negative, its complement is non-negative, and
                            // >>> 31 gives 0, so there are 8 slots. At group == lastGroup, the
                            // complement of 0 is -1, >>> 31 gives 1, and there are 7 slots.
                            for (int slot = 0; slot < slotCount; slot++) {
                                // A byte below 128 marks a full slot whose element is passed to
                                // the consumer.
                                if ((255 & word) < 128) {
                                    consumer.accept(elements[(group << 3) + slot]);
                                }
                                // The shift brings the next slot's control byte into the low 8
                                // bits. An arithmetic shift is enough because only the low byte is
                                // tested.
                                word >>= 8;
                            }
                            if (slotCount != 8) {
                                break;
                            }
                        }
                        // This check ends the loop when the last group was passed over by the mask
                        // test and so never reached the partial-group break.
                        if (group == lastGroup) {
                            break;
                        }
                        group++;
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: {
                NetworkConstraintListener listener = (NetworkConstraintListener) this.first;
                ConnectivityManager connectivityManager = (ConnectivityManager) this.second;
                // The shared network callback is unregistered and its cached state cleared only
                // when the last listener leaves, all under the lock so registration cannot
                // interleave.
                synchronized (SharedNetworkCallback.LOCK) {
                    Map map = SharedNetworkCallback.listeners;
                    map.remove(listener);
                    if (map.isEmpty()) {
                        Logger.get().debug(ConstraintTags.TAG, "NetworkRequestConstraintController unregister shared callback");
                        connectivityManager.unregisterNetworkCallback(SharedNetworkCallback.callback);
                        // Clearing the cached capabilities, the network and the registered flag
                        // lets the next registration start fresh instead of reporting stale
                        // values.
                        SharedNetworkCallback.currentCapabilities = null;
                        SharedNetworkCallback.currentNetwork = null;
                        SharedNetworkCallback.registered = false;
                    }
                }
                return Unit.INSTANCE;
            }
            case 14:
                return ((ProfileRequest) this.first).invoke((WorkDatabase) this.second);
            case 15:
                TextActions.launchAction((Context) this.first, (TextClassification) this.second);
                return Unit.INSTANCE;
            default: {
                ViewModelState viewModel = (ViewModelState) this.first;
                // size is a packed IntSize whose high 32 bits are the width used in the distance
                // test below.
                long size = ((IntSize) ((MutableState) this.second).getValue()).packedValue;
                DurationValue selection = viewModel.currentDragPosition();
                // Packed sentinel returned when no handle position can be computed.
                long result = 9205357640488583168L;
                // Any missing piece leaves result at the sentinel: no drag position, no text or
                // empty text, no dragging handle, no owner, no layout, or no layout text.
                if (selection != null) {
                    long position = selection.value;
                    AnnotatedText text = viewModel.annotatedText();
                    if (text != null && text.text.length() != 0) {
                        HandleKind handle = (HandleKind) viewModel.draggingHandle.getValue();
                        int mapped;
                        // A null handle maps to -1 and leaves the sentinel. Otherwise the handle's
                        // ordinal goes through the switch table.
                        if (handle == null) {
                            mapped = -1;
                        } else {
                            mapped = HandleSwitchMap.$SwitchMap$unnamed$HandleKind[handle.ordinal()];
                        }
                        if (mapped != -1) {
                            long offsetBits;
                            // Mapped values 1 and 2 take the range start from the high 32 bits, 3
                            // the end from the low 32 bits; any other value throws.
                            if (mapped != 1 && mapped != 2) {
                                if (mapped != 3) {
                                    LocationUpdater.throwUnknown();
                                    return null;
                                }
                                long range = viewModel.selectionRange().packedRange;
                                int defaultFlags = SearchFlags.DEFAULT;
                                offsetBits = range & 0xffffffffL;
                            } else {
                                long range = viewModel.selectionRange().packedRange;
                                int defaultFlags = SearchFlags.DEFAULT;
                                offsetBits = range >> 32;
                            }
                            // The int cast keeps the low 32 bits. For a packed range of (5 << 32)
                            // | 9, the start branch gives 5 and the end branch gives 9.
                            int offset = (int) offsetBits;
                            ActionOwner actionOwner = viewModel.actionOwner;
                            if (actionOwner != null) {
                                LayoutResult layout = actionOwner.layoutResult();
                                if (layout != null) {
                                    ActionOwner actionOwner2 = viewModel.actionOwner;
                                    if (actionOwner2 != null) {
                                        AnnotatedText layoutText = (AnnotatedText) actionOwner2.state.value;
                                        if (layoutText != null) {
                                            // The offset is clamped to 0 through the text length
                                            // before it is used to look up a line.
                                            int transformed = RangeUtils.coerceInt(viewModel.offsetMapping.toTransformed(offset), 0, layoutText.text.length());
                                            // The high 32 bits of the packed position from
                                            // convertPosition are taken as float bits for x.
                                            float x = Float.intBitsToFloat((int) (layout.convertPosition(position) >> 32));
                                            ParagraphLayout paragraphs = layout.paragraphs;
                                            LineLayout lines = paragraphs.lines;
                                            int line = lines.lineOf(transformed);
                                            float left = paragraphs.lineLeft(line);
                                            float right = paragraphs.lineRight(line);
                                            // x is clamped between the line's two edges, using min
                                            // and max because either edge may be the larger one.
                                            // For example, left 10, right 90 and x 120 give 90.
                                            float clamped = RangeUtils.coerceFloat(x, Math.min(left, right), Math.max(left, right));
                                            // The position is dropped if the pointer is more than
                                            // half the width away from the line; a zero size skips
                                            // that test.
                                            if (IntSize.isEqual(size, 0L)
                                                    || !(Math.abs(x - clamped) > (int) (size >> 32) / 2)) {
                                                // This point is reached when the pointer is close
                                                // enough. With width 200 and a line from 10 to 90, x
                                                // 120 is 30 from 90 and within 200 / 2 = 100, so it
                                                // is kept. An x of 250 is 160 away and leaves the
                                                // sentinel.
                                                float top = lines.lineTop(line);
                                                // For example, top 40 and bottom 60 give (60 - 40) /
                                                // 2 + 40 = 50.
                                                float centerY = (lines.lineBottom(line) - top) / 2.0F + top;
                                                // Packs clamped x in the high 32 bits and line
                                                // centre y in the low 32 bits.
                                                result = (long) Float.floatToRawIntBits(clamped) << 32
                                                        | Float.floatToRawIntBits(centerY) & 0xffffffffL;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The result, packed or still the sentinel, is wrapped in the same DurationValue
                // type that the drag position arrived in.
                return new DurationValue(result);
            }
        }
    }
}
