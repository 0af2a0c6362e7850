/*
 * A one-argument suspend lambda runs a search for its owner. It first waits for the owner to be
 * ready, then reads the owner's current query and scope. If a searcher exists, the query is
 * non-empty and the scope is specified, it runs a SearchBlock on the controller's dispatcher.
 * Every completed run ends by setting owner.finished. state is the resume label.
 */
package unnamed

public class ItemFetchContinuation(
    public val owner: ViewModelState,
    defaultImpl: Continuation2?
) : SuspendLambdaBase(1, defaultImpl), Function1Like {
    /**
     * 0 means not started, 1 means resumed after awaitReady, and 2 means resumed after the search.
     */
    public var state: Byte = 0

    override fun create(completion: Continuation2): Continuation2 {
        return ItemFetchContinuation(owner, completion)
    }

    override fun invoke(completion: Any?): Any? {
        return (create(completion as Continuation2) as ItemFetchContinuation).invokeSuspend(UnitValue.instance)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val label = state.toInt()
        val unit = UnitValue.instance
        val owner = owner
        val suspended = CoroutineSignal.COROUTINE_SUSPENDED

        if (label != 0) {
            if (label != 1) {
                if (label == 2) {
                    ResultChecks.throwOnFailure(result)
                    owner.finished = true
                    return unit
                }
                // Any label other than 0, 1 or 2 is rejected here.
                Errors.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultChecks.throwOnFailure(result)
        } else {
            ResultChecks.throwOnFailure(result)
            // The label is set before awaitReady so that a later resume falls through to the query
            // step.
            state = 1
            if (owner.awaitReady(this) === suspended) {
                return suspended
            }
        }

        // With no current query, the search is skipped and the run goes straight to finished =
        // true.
        val pair = owner.currentQuery()
        if (pair != null) {
            val query = pair.first as String
            val scope = (pair.second as SearchFlags).value
            val searcher = owner.searcher
            if (searcher != null) {
                // Label 2 is set before choosing a branch. An empty query or unspecified scope
                // makes outcome Unit, so there is no suspension and the run ends at once; for
                // example, a query of "" finishes immediately.
                state = 2
                val controller = searcher as SearchController
                val outcome: Any?
                if (query.length == 0 || SearchFlags.isUnspecified(scope)) {
                    outcome = unit
                } else {
                    val request = SearchRequest(scope, null, controller, query)
                    // This continuation is passed in, so a suspended search resumes here with
                    // label 2.
                    outcome = CoroutineBuilders.runWithContext(
                        controller.dispatcher,
                        SearchBlock(controller, request, null),
                        this
                    )
                }
                if (outcome === suspended) {
                    return suspended
                }
            }
        }
        // Reached when there is no query or no searcher, or when the search finished without
        // suspending.
        owner.finished = true
        return unit
    }
}
