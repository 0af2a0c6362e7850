/*
 * Wraps a block as a Compose ComposableLambda, keyed by key, so it can be passed as composable
 * content. Invoking it forwards the composer and the changed bits to that lambda.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A composable content lambda (the compiler's ComposableLambdaImpl(key, tracked, block)). */
public final class EntryOptions implements Function2<Composer, Integer, Unit> {
    public final ComposableLambda lambda;

    public EntryOptions(int key, boolean tracked, Object block) {
        // ComposerImpl.wrapContent converts the block first; the key and the tracked flag go to
        // the runtime as they are.
        this.lambda = ComposableLambdaKt.composableLambdaInstance(key, tracked, ComposerImpl.wrapContent(block));
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        lambda.invoke(composer, changed);
        // The lambda's own result is dropped, and content always returns Unit.
        return Unit.INSTANCE;
    }
}
