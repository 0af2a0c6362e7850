/*
 * Implements MeasureScopeImpl by forwarding every unit conversion, density, font scale, layout
 * direction, lookahead query and layout call to the Density it wraps, so for those calls it
 * behaves exactly like that Density. Alongside it keeps the LayoutSource it was built from and two
 * caches created once in the constructor: a LayoutCache produced by the source's factory and a
 * fresh MeasureCache.
 */
package unnamed;

import java.util.Map;

public final class DelegatingDensity implements MeasureScopeImpl
{
    public final LayoutSource source;
    public final Density density;
    public final LayoutCache layoutCache;
    public final MeasureCache measureCache;
    
    public DelegatingDensity(final LayoutSource source, final Density density) {
        this.source = source;
        this.density = density;
        // The factory result is cast to LayoutCache, so a factory producing another type throws
        // ClassCastException here, before RuntimeChecks.verify runs and before measureCache is
        // assigned.
        this.layoutCache = (LayoutCache) source.factory.create();
        RuntimeChecks.verify();
        this.measureCache = new MeasureCache();
    }
    
    @Override
    public final float toPxFromDp(final float value) {
        return this.density.toPxFromDp(value);
    }
    
    @Override
    public final float toPxFromSp(final long value) {
        return this.density.toPxFromSp(value);
    }
    
    /**
     * Both layout entry points hand the size, alignment map and placement functions straight to
     * the wrapped density, so the MeasureResult2 returned is whatever its implementation builds.
     */
    @Override
    public final MeasureResult2 layoutWithAlignment(final int n, final int n2, final Map map, final Function1Like function1Like, final Function1Like function1Like2) {
        return this.density.layoutWithAlignment(n, n2, map, function1Like, function1Like2);
    }
    
    @Override
    public final int roundToPx(final float value) {
        return this.density.roundToPx(value);
    }
    
    /**
     * Packed long sizes pass through unchanged in form; the wrapped density does the conversion.
     */
    @Override
    public final long toSize(final long value) {
        return this.density.toSize(value);
    }
    
    @Override
    public final float getDensity() {
        return this.density.getDensity();
    }
    
    @Override
    public final float toDpFromSp(final long value) {
        return this.density.toDpFromSp(value);
    }
    
    @Override
    public final MeasureResult2 layoutWithoutAlign(final int n, final int n2, final Map map, final Function1Like function1Like) {
        return this.density.layoutWithoutAlign(n, n2, map, function1Like);
    }
    
    @Override
    public final LayoutDirection getLayoutDirection() {
        return this.density.getLayoutDirection();
    }
    
    @Override
    public final float getFontScale() {
        return this.density.getFontScale();
    }
    
    @Override
    public final long toSpFromDp(final float value) {
        return this.density.toSpFromDp(value);
    }
    
    @Override
    public final boolean isLookaheadPass() {
        return this.density.isLookaheadPass();
    }
    
    @Override
    public final float toDpFromInt(final int value) {
        return this.density.toDpFromInt(value);
    }
    
    @Override
    public final long toSpFromFloat(final float value) {
        return this.density.toSpFromFloat(value);
    }
    
    @Override
    public final float toDpFromFloat(final float value) {
        return this.density.toDpFromFloat(value);
    }
    
    @Override
    public final long toDpSize(final long value) {
        return this.density.toDpSize(value);
    }
}
