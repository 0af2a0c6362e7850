/*
 * Two-argument function whose result is true only when both arguments are the same ContactId
 * instance and that instance is PostExit; a non-ContactId argument raises ClassCastException.
 */
package unnamed;

/**
 * Matches when both states are PostExit.
 */
public final class PostExitMatcher extends ArityLambda implements CoroutineFunction {

    /**
     * Shared instance built with arity 2, matching the two parameters of invoke.
     */
    public static final PostExitMatcher instance = new PostExitMatcher(2);

    @Override
    public final Object invoke(Object mode, Object stored) {
        ContactId h0 = (ContactId) mode;
        ContactId h1 = (ContactId) stored;
        return h0 == h1 && h1 == ContactId.PostExit;
    }

    public PostExitMatcher(int arity) {
        super(arity);
    }
}
