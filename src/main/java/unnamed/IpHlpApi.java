/*
 * A JNA binding for the Windows IP helper library; its static fields run loadLibrary and
 * initialValue when the interface is initialised.
 */
package unnamed;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.win32.W32APIOptions;

public interface IpHlpApi extends Library {
    public static final int initialized = initialValue();

    public static final boolean loaded = loadLibrary();

    public static int initialValue() {
        return 0;
    }

    /*
     * Loads the IP helper library through JNA
     */
    public static boolean loadLibrary() {
        // ASCII_OPTIONS makes JNA pass Java strings as single-byte C strings.
        if (Native.load("IPHlpAPI", IpHlpApi.class, W32APIOptions.ASCII_OPTIONS) != null) {
            LocationUpdater.throwClassCast();
        }
        return true;
    }
}
