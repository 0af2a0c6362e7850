/*
 * Bundles many single-argument conversions into one Function1Like and picks which one runs from
 * the kind byte fixed at construction. invoke casts the input to the type that kind expects, so
 * any other type throws ClassCastException. The kinds form groups: talker history keys, talk group
 * notation, caret offsets computed from a TextMatchState, a LayoutSpec built from a two-element
 * list, draining a BitReader, float wrapper conversions, and packing two floats into one long or
 * unpacking them. Several kinds only check the input type and return UnitValue.INSTANCE.
 */
package unnamed;

import com.telririx.svxconnect.managers.LocalTalkerHistory;
import com.telririx.svxconnect.models.TalkGroup;

import java.util.List;

public final class ConverterFunction implements Function1Like {

    /**
     * Selects the branch in invoke; every value not listed as a case, including negatives, reaches
     * the default branch.
     */
    public final byte kind;

    /**
     * Builds kind 0; the action argument is not stored.
     */
    public ConverterFunction(BlockingAction action) {
        this.kind = 0;
    }

    public ConverterFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {

        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        switch (kind) {
            // getClass serves as a null check and throws NullPointerException on null; the unit
            // value is returned otherwise.
            case 0 -> {
                ScopeEvent source = (ScopeEvent) input;
                source.getClass();
                return unit;
            }
            // Joins callsign, talk group and start time with "|" into one key, e.g. callsign K1,
            // tg 9 and start 1000 give "K1|9|1000".
            case 1 -> {
                LocalTalkerHistory.Entry entry = (LocalTalkerHistory.Entry) input;
                entry.getClass();
                return entry.getCallsign() + "|" + entry.getTg() + "|" + entry.getStartMs();
            }
            case 2 -> {
                return TalkGroup.Companion.notationOf((TalkGroup) input);
            }
            // Unboxes the Integer, which throws on null, and returns StepRunner.LABEL whatever the
            // number is.
            case 3 -> {
                ((Integer) input).intValue();
                return StepRunner.LABEL;
            }
            case 4 -> {
                TextMatchState state = (TextMatchState) input;
                String text = state.annotated.text;
                long selection = state.selection;
                int flags = SearchFlags.FLAGS;
                // The caret position is the low 32 bits of the packed selection.
                int position = (int) (selection & 4294967295L);
                int boundary = -1;
                // At position 0 nothing precedes the caret, so boundary stays -1 and the branch
                // returns null.
                if (position > 0) {
                    WordBreakIterator iterator = TextUtils2.getWordIterator();
                    // With no word iterator the code falls back to the index one code point before
                    // the caret, so a surrogate pair is stepped over as a unit.
                    if (iterator == null) {
                        int cpAtPos = position > 0 ? Character.offsetByCodePoints(text, position, -1) : -1;
                        if (cpAtPos != -1) boundary = cpAtPos;
                    } else {
                        // The search starts at position - 1, so a boundary sitting exactly at the
                        // caret is not returned. A negative result falls back to the
                        // one-code-point step.
                        boundary = iterator.precedingBoundary(text, position - 1);
                        if (boundary < 0) {
                            int cpAtPos = position > 0 ? Character.offsetByCodePoints(text, position, -1) : -1;
                            if (cpAtPos != -1) boundary = cpAtPos;
                        }
                    }
                }
                if (boundary == -1) return null;
                // Returns how far back the boundary lies, e.g. caret 5 and boundary 3 give
                // OffsetRange(2, 0).
                return new OffsetRange((int) (state.selection & 4294967295L) - boundary, 0);
            }
            case 5 -> {
                TextMatchState state = (TextMatchState) input;
                String text = state.annotated.text;
                long selection = state.selection;
                int flags = SearchFlags.FLAGS;
                // A result of -1 means no boundary follows the caret. Otherwise, e.g. caret 2 and
                // boundary 7 give OffsetRange(0, 5).
                int boundary = TextUtils2.followingBoundary((int) (selection & 4294967295L), text);
                if (boundary == -1) return null;
                return new OffsetRange(0, boundary - (int) (state.selection & 4294967295L));
            }
            // Kinds 6 to 9 share one pattern. A null limit or bound yields null. A left value
            // gives the backward distance, caret minus value. A right value gives the forward
            // distance, value minus caret.
            case 6 -> {
                TextMatchState state = (TextMatchState) input;
                Number limit = state.getLeftLimit();
                if (limit == null) return null;
                int delta = limit.intValue();
                long selection = state.selection;
                int flags = SearchFlags.FLAGS;
                return new OffsetRange((int) (selection & 4294967295L) - delta, 0);
            }
            case 7 -> {
                TextMatchState state = (TextMatchState) input;
                Number limit = state.getRightLimit();
                if (limit == null) return null;
                int delta = limit.intValue();
                long selection = state.selection;
                int flags = SearchFlags.FLAGS;
                return new OffsetRange(0, delta - (int) (selection & 4294967295L));
            }
            case 8 -> {
                TextMatchState state = (TextMatchState) input;
                Number bound = state.getLeftBound();
                if (bound == null) return null;
                int delta = bound.intValue();
                long selection = state.selection;
                int flags = SearchFlags.FLAGS;
                return new OffsetRange((int) (selection & 4294967295L) - delta, 0);
            }
            case 9 -> {
                TextMatchState state = (TextMatchState) input;
                Number bound = state.getRightBound();
                if (bound == null) return null;
                int delta = bound.intValue();
                long selection = state.selection;
                int flags = SearchFlags.FLAGS;
                return new OffsetRange(0, delta - (int) (selection & 4294967295L));
            }
            case 10 -> {
                // Element 0 must be a Float factor and element 1 a Boolean, where true picks
                // Axis.Vertical. A null element throws at getClass, and a list shorter than two
                // throws IndexOutOfBoundsException.
                List pair = (List) input;
                Object companion = LayoutSpec.Companion;
                Object rawVertical = pair.get(1);
                rawVertical.getClass();
                Axis orientation = ((Boolean) rawVertical).booleanValue() ? Axis.Vertical : Axis.Horizontal;
                Object factorObj = pair.get(0);
                factorObj.getClass();
                float factor = (Float) factorObj;
                return new LayoutSpec(orientation, factor);
            }
            case 11 -> {
                // Kinds 11 to 15 only enforce the input type through the cast and then return the
                // unit value.
                ScopeState state = (ScopeState) input;
                return unit;
            }
            case 12 -> {
                List channels = (List) input;
                return unit;
            }
            case 13 -> {
                StateHolder scheduler = (StateHolder) input;
                return unit;
            }
            case 14 -> {
                List map = (List) input;
                return unit;
            }
            case 15 -> {
                StateHolder folder = (StateHolder) input;
                return unit;
            }
            // Builds the same key format as kind 1.
            case 16 -> {
                LocalTalkerHistory.Entry entry = (LocalTalkerHistory.Entry) input;
                entry.getClass();
                return entry.getCallsign() + "|" + entry.getTg() + "|" + entry.getStartMs();
            }
            case 17 -> {
                BitReader reader = (BitReader) input;
                reader.getClass();
                return reader.hasMoreBits();
            }
            case 18 -> {
                BitReader reader = (BitReader) input;
                reader.getClass();

                GrowableIntList list = new GrowableIntList();
                // Reads until hasMoreBits is false. Each getLong(0) result is cast to int, which
                // keeps only its low 32 bits. An already-empty reader yields an empty list.
                while (reader.hasMoreBits()) {
                    list.add((int) reader.getLong(0));
                }
                return ListConversions.fromIntList(list);
            }
            case 19 -> {
                return new FloatVector2((Float) input);
            }
            case 20 -> {
                // Widening to float can lose precision above 2^24, e.g. 16777217 becomes 16777216.
                float value = (Integer) input;
                return new FloatVector2(value);
            }
            case 21 -> {
                // The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
                return (int) ((FloatVector2) input).value;
            }
            case 22 -> {
                return new FloatVector2(((FloatCompare) input).value);
            }
            case 23 -> {
                return new FloatCompare(((FloatVector2) input).value);
            }
            case 24 -> {
                PackedFloats packed = (PackedFloats) input;
                // Mirrors the packing in kind 25: the high 32 bits hold the first float's raw bits
                // and the low 32 bits the second's.
                float first = Float.intBitsToFloat((int) (packed.bits >> 32));
                float second = Float.intBitsToFloat((int) (packed.bits & 0xFFFFFFFFL));
                return new FloatPair(first, second);
            }
            case 25 -> {
                FloatPair pair = (FloatPair) input;
                float first = pair.first;
                float second = pair.second;
                long packed = Float.floatToRawIntBits(first);
                // The mask stops the second int's sign extension from overwriting the high half,
                // e.g. 1.0f (0x3F800000) and -0.0f (0x80000000) pack to 0x3F80000080000000. Raw
                // bits keep NaN payloads unchanged.
                long packedBits = (packed << 32) | (Float.floatToRawIntBits(second) & 0xFFFFFFFFL);
                return new PackedFloats(packedBits);
            }
            // Kinds 26 to 29 repeat the kind 24 and 25 layout for PackedFloatPair and
            // DurationValue.
            case 26 -> {
                PackedFloatPair packed = (PackedFloatPair) input;
                float first = Float.intBitsToFloat((int) (packed.bits >> 32));
                float second = Float.intBitsToFloat((int) (packed.bits & 0xFFFFFFFFL));
                return new FloatPair(first, second);
            }
            case 27 -> {
                FloatPair pair = (FloatPair) input;
                float first = pair.first;
                float second = pair.second;
                long packed = Float.floatToRawIntBits(first);
                long packedBits = (packed << 32) | (Float.floatToRawIntBits(second) & 0xFFFFFFFFL);
                return new PackedFloatPair(packedBits);
            }
            case 28 -> {
                DurationValue packed = (DurationValue) input;
                float first = Float.intBitsToFloat((int) (packed.bits >> 32));
                float second = Float.intBitsToFloat((int) (packed.bits & 0xFFFFFFFFL));
                return new FloatPair(first, second);
            }
            // Reached for kind 29 and for every kind not listed above.
            default -> {
                FloatPair pair = (FloatPair) input;
                float first = pair.first;
                float second = pair.second;
                long packed = Float.floatToRawIntBits(first);
                long packedBits = (packed << 32) | (Float.floatToRawIntBits(second) & 0xFFFFFFFFL);
                return new DurationValue(packedBits);
            }
        }
    }
}
