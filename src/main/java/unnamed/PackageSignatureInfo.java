/*
 * Holds a string array and an enabled flag; the array is stored by reference, not copied.
 */
package unnamed;

public final class PackageSignatureInfo {
    public final String[] values;
    public final boolean enabled;

    public PackageSignatureInfo(String[] values, boolean enabled) {
        this.values = values;
        this.enabled = enabled;
    }
}
