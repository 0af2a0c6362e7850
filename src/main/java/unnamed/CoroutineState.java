/*
 * Gives the marker a suspend call returns when it has suspended; callers test for it by identity.
 */
package unnamed;

/** Holds the runtime's own suspension marker (same object as kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED). */
public final class CoroutineState {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
