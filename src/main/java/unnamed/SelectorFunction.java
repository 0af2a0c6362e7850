/*
 * Serves as a sort key that reads the timestamp of a TalkSession; any other value passed to invoke
 * fails with ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Merged selector lambdas (compareBy keys), chosen by kind; kind 12: a feed session's timestamp. */
public final class SelectorFunction implements Function1<Object, Object> {
    public final byte kind;

    public SelectorFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        return ((TalkSession) value).timestamp();
    }
}
