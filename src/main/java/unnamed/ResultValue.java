/*
 * Keeps the block passed to updateScope in a public field, replacing any earlier one. setHandler
 * writes the same field without the Function2 type, so any object can be stored there. Nothing in
 * this class runs the stored handler.
 */
package unnamed;

import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.jvm.functions.Function2;

/**
 * The ScopeUpdateScope returned by ComposerImpl.endRestartGroup(). R8 turned the updateScope(block)
 * call into a write of the handler field; ComposerImpl registers a block with the runtime that
 * runs whatever handler is set when the scope recomposes.
 */
public final class ResultValue implements ScopeUpdateScope {
    public Object handler;

    @Override
    public void updateScope(Function2<? super androidx.compose.runtime.Composer, ? super Integer, kotlin.Unit> block) {
        this.handler = block;
    }

    /** The handler write as the Settings tab's R8 form calls it. */
    public void setHandler(Object handler) {
        this.handler = handler;
    }
}
