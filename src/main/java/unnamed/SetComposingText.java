/*
 * Edit command that writes its text into a qf0 buffer, marks the inserted span when the text is
 * non-empty, then places the cursor relative to it. If buffer.d is not -1, the range
 * buffer.d..buffer.e is replaced; otherwise the range buffer.b..buffer.c_2 is replaced. Equality
 * and hash code use only the text and cursorPosition.
 */
package unnamed;

public final class SetComposingText implements pf0 {
    public final ad composingText;
    public final int cursorPosition;

    public SetComposingText(String text, int i) {
        ad textHolder = new ad(text);
        this.composingText = textHolder;
        this.cursorPosition = i;
    }

    @Override
    public final void a(qf0 buffer) {
        String str = this.composingText.b;
        int i = buffer.d;
        int cursor = -1;
        if (i != -1) {
            buffer.d(i, buffer.e, str);
            // Empty text skips buffer.e, so no zero-length span is marked.
            if (str.length() > 0) {
                buffer.e(i, str.length() + i);
            }
        } else {
            int i2 = buffer.b;
            buffer.d(i2, buffer.c_2, str);
            if (str.length() > 0) {
                buffer.e(i2, str.length() + i2);
            }
        }
        int i3 = buffer.b;
        // cursor stays -1 unless buffer.b equals buffer.c_2 after the replacement.
        if (i3 == buffer.c_2) {
            cursor = i3;
        }
        int target = this.cursorPosition;
        // With b == c_2 == 10 and text "abc", cursorPosition 1 gives 1 + 10 - 1 = 10 and
        // cursorPosition 0 gives 0 + 10 - 3 = 7. With no single cursor, cursorPosition 1 gives 1 +
        // (-1) - 1 = -1.
        if (target > 0) {
            target += cursor - 1;
        } else {
            target += cursor - str.length();
        }
        // The target goes to g70.o with bounds 0 and buffer.a.b(), and the result sets both ends
        // passed to buffer.f.
        int clamped = g70.o(target, 0, buffer.a.b());
        buffer.f(clamped, clamped);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof SetComposingText) && z61.h(this.composingText.b, ((SetComposingText) other).composingText.b) && this.cursorPosition == ((SetComposingText) other).cursorPosition;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (this.composingText.b.hashCode() * 31) + this.cursorPosition;
    }

    @Override
    public final String toString() {
        return "SetComposingTextCommand(text='" + this.composingText.b + "', newCursorPosition=" + this.cursorPosition + ')';
    }
}
