/*
 * Copies the currently selected text of a ViewModelState to its clipboard as a one-shot suspend
 * lambda. When the selection is not collapsed and the transformation is not a
 * MaskedTransformation, the selected text is read. If entityType is true, the value is then
 * replaced by the same text with the selection collapsed to its old end, and the handle state is
 * set to None. The text is turned into a clip entry and set on the clipboard only when a clipboard
 * exists.
 */
package unnamed

class FailureNotifier(
    val data: ViewModelState,
    val entityType: Boolean,
    completion: TaskContinuation?,
) : SuspendLambdaBase(2, completion), Function2Like {
    /**
     * Set just before setClip, so a resume after that point finishes with Unit.
     */
    var started: Boolean = false

    override fun create(value: Any?, completion: TaskContinuation?): TaskContinuation {
        return FailureNotifier(data, entityType, completion)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as TaskScope, p2 as TaskContinuation?) as FailureNotifier).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val started = this.started
        var emails: StyledText? = null
        val unit = UnitValue.INSTANCE
        if (started) {
            if (started) {
                ResultChecks.throwOnFailure(result)
                return unit
            }
            StateChecks.fail("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultChecks.throwOnFailure(result)
        val localData = data
        val isIdle = SearchFlags.isCollapsed(localData.currentValue().selection)
        // A collapsed selection has nothing to copy, so emails stays null and the clipboard is
        // left untouched.
        if (!isIdle) {
            val viewModel = localData.transformation
            // Masked text is never copied; selected text is read only for other transformations.
            val status = viewModel !is MaskedTransformation

            if (status) {
                val pairingStatusId = Base64Codec.getSelectedText(localData.currentValue())
                emails = pairingStatusId
                if (entityType) {
                    // Collapse the selection to its end after copying
                    val pairingStatusId2 = SearchFlags.endOf(localData.currentValue().selection)
                    // Example: a selection 3..8 becomes 8..8 while the text stays unchanged.
                    val newData = ViewModelState.createValue(localData.currentValue().text, Ranges.of(pairingStatusId2, pairingStatusId2))
                    localData.onValueChange.invoke(newData)
                    localData.setHandleState(HandleMode.None)
                }
            }
        }
        if (emails != null) {
            val clipboard = localData.clipboard
            // A null clipboard skips the copy, even though the selection may already have been
            // collapsed above.
            if (clipboard != null) {
                val payload = ClipConversions.toClipEntry(emails)
                this.started = true
                (clipboard as ClipboardImpl).setClip(payload)
                val suspended = SuspendState.COROUTINE_SUSPENDED
                if (unit === suspended) {
                    return suspended
                }
            }
        }
        return unit
    }

}
