/*
 * Maps a Throwable to its cause, which may be null. An argument that is not a Throwable throws
 * ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** Lambda over a throwable; kind 7 gives its cause. */
public final class ErrorMapper implements Function1 {
    public final byte kind;

    public ErrorMapper(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object error) {
        return ((Throwable) error).getCause();
    }
}
