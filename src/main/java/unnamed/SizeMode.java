/*
 * Enum of four sizing modes with no fields or behaviour beyond their ordinals.
 */
package unnamed;

public enum SizeMode {
    Wrap,
    Fixed,
    Expand,
    MatchParent;

    private SizeMode() {
    }
}
