/*
 * Protobuf-style enum of vertical alignments with fixed numbers 0 to 3, plus UNRECOGNIZED mapped
 * to -1.
 */
package unnamed;

public enum VerticalAlignment implements ProtoEnum
{
    UNSPECIFIED_VERTICAL_ALIGNMENT(0),
    TOP(1),
    CENTER_VERTICALLY(2),
    BOTTOM(3),
    UNRECOGNIZED(-1);
    
    public final int value;
    
    private VerticalAlignment(final int value) {
        this.value = value;
    }
}
