/*
 * Orders audio device options by label with compareValues, which puts a null label before any
 * non-null one.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** R8's merged comparator; the tree uses kind 7 only: audio device options by label (AudioDeviceAddress.listDevices). */
public final class ModeComparator implements Comparator<Object> {
    public final byte kind;

    public ModeComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // Both arguments must be AudioDeviceOption, or the casts throw ClassCastException.
        return ComparisonsKt.compareValues(((AudioDeviceOption) a).label, ((AudioDeviceOption) b).label);
    }
}
