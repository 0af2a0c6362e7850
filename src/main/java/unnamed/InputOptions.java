/*
 * Wraps one keyboard option value and a defaults bitmask, and turns them into a Compose
 * KeyboardOptions through Material3Adapters.
 */
package unnamed;

import androidx.compose.foundation.text.KeyboardOptions;

/**
 * The app's KeyboardOptions(...) call as R8 left it: the one value given and the defaults mask of
 * KeyboardOptions' constructor (bit 0 capitalization, bit 2 keyboardType). The text field adapter
 * builds the real KeyboardOptions from it.
 */
public final class InputOptions {
    public final int value;
    public final int defaults;

    public InputOptions(int value, int defaults) {
        this.value = value;
        this.defaults = defaults;
    }

    KeyboardOptions toKeyboardOptions() {
        // The third argument is true only when bit 2 of defaults is clear; for example, defaults 5
        // has bit 2 set, which gives false.
        return Material3Adapters.keyboardOptions(value, value, (defaults & 4) == 0);
    }
}
