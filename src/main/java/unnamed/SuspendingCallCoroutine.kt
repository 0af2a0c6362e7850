/*
 * A two-argument suspend lambda that writes a setting through the owner's dataStore. `create`
 * stores the lambda argument in `input`. The first run builds a SettingWriteCoroutine from
 * `action`, that input and a clamped variant, then hands it to `FlowCollectors.collectWith` with
 * this coroutine as continuation. On resumption it only rethrows a failed result, and any
 * non-suspended outcome becomes Unit.
 */
package unnamed

class SuspendingCallCoroutine(
	@JvmField val owner: AppSettings,
	@JvmField val action: StringKey,
	continuation: CoroutineContinuation,
	@JvmField val variant: Byte,
) : SuspendLambdaBase(2, continuation), CoroutineFunction {
	@JvmField var started = false
	@JvmField var input: Any? = null

	override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
		// Variants outside 0..10 all continue as variant 11
		val copyVariant: Byte = if (variant in 0..10) variant else 11
		val copy = SuspendingCallCoroutine(owner, action, completion, copyVariant)
		copy.input = value
		return copy
	}

	override fun invoke(p1: Any?, p2: Any?): Any? =
		(create(p1, p2 as CoroutineContinuation) as SuspendingCallCoroutine).invokeSuspend(UnitValue.INSTANCE)

	override fun invokeSuspend(result: Any?): Any? {
		var outcome: Any? = UnitValue.INSTANCE
		val suspended = CoroutineState.COROUTINE_SUSPENDED
		val pending = input
		if (started) {
			if (started) {
				ResultChecks.throwOnFailure(result)
			} else {
				Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
				outcome = null
			}
		} else {
			ResultChecks.throwOnFailure(result)
			val dataStore = owner.dataStore
			// This repeats the clamp from `create`, so the step gets the same variant the instance
			// was copied with; for example, a byte of -1 or 12 yields 11.
			val stepVariant: Byte = if (variant in 0..10) variant else 11
			val step = SettingWriteCoroutine(action, pending, null, stepVariant)
			// The field is cleared before the call that may suspend, so the value is held only by
			// `pending` and the step. `started` is set first, so resumption skips this branch.
			input = null
			started = true
			if (FlowCollectors.collectWith(dataStore, step, this) == suspended) {
				outcome = suspended
			}
		}
		return outcome
	}
}
