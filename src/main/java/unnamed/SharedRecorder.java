/*
 * Holds one Recorder shared through a static field. Its backing is created only when
 * WordBreakIterator.isSupported() returns true and is set to null otherwise.
 */
package unnamed;

public final class SharedRecorder {
    public static final Recorder SHARED;

    static {
        Recorder recorder = new Recorder((byte) 9, false);
        if (WordBreakIterator.isSupported()) {
            recorder.backing = recorder.createBacking();
        } else {
            recorder.backing = null;
        }
        SHARED = recorder;
    }
}
