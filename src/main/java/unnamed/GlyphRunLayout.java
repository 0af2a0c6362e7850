/*
 * Holds a row of glyph runs with their shared offset table and per-run lengths, and places them.
 * The constructor computes the tallest run's line height once and derives a spacing that never
 * drops below zero; layoutRuns then walks the runs in order, looking up each run's start in the
 * offset table from a running total of run lengths.
 */
package unnamed;

import java.util.List;

public final class GlyphRunLayout {
    public final int leadingSpacing;
    public final int clampedSpacing;
    public final int maxLineHeight;
    public final List runLengths;
    public final OffsetTable offsets;
    public final GlyphRun[] runs;
    public final int index;
    
    public GlyphRunLayout(final int index, final GlyphRun[] runs, final OffsetTable offsets, final List runLengths, final int leadingSpacing) {
        this.index = index;
        this.runs = runs;
        this.offsets = offsets;
        this.runLengths = runLengths;
        this.leadingSpacing = leadingSpacing;
        int maxHeight = 0;
        for (final GlyphRun run : runs) {
            maxHeight = Math.max(maxHeight, run.lineHeight);
        }
        this.maxLineHeight = maxHeight;
        final int spacing = this.maxLineHeight + this.leadingSpacing;
        // E.g. heights 12 and 18 with leadingSpacing -20 give -2, stored as 0; an empty runs array
        // leaves maxLineHeight at 0.
        this.clampedSpacing = spacing >= 0 ? spacing : 0;
    }
    
    public final GlyphRun[] layoutRuns(final int offset, final int layoutWidth, final int layoutHeight) {
        final GlyphRun[] runs = this.runs;
        int runIndex = 0;
        int position = 0;
        for (final GlyphRun run : runs) {
            final int length = (int) ((SpanValue) this.runLengths.get(runIndex)).value;
            // position is the sum of earlier run lengths, e.g. lengths 2 and 3 make the runs read
            // positions[0] and positions[2]; runLengths needs at least as many entries as runs.
            run.layoutRun(offset, ((int[]) this.offsets.positions)[position], layoutWidth, layoutHeight, this.index, position);
            position += length;
            runIndex++;
        }
        return runs;
    }
}
