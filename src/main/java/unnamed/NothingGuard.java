/*
 * Throws KotlinNothingValueException to mark a point that a call of type Nothing should never
 * reach.
 */
package unnamed;

import kotlin.KotlinNothingValueException;

/** Thrown where a call typed Nothing (collecting a state flow) returned after all. */
public final class NothingGuard {
    private NothingGuard() {
    }

    public static void fail() {
        throw new KotlinNothingValueException();
    }
}
