/*
 * Two backoff kinds, exponential and linear, as enum constants.
 */
package unnamed;

public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR;

    BackoffPolicy() {
    }
}
