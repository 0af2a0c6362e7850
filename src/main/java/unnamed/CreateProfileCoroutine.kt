/*
 * Creates a profile with a generated id for the given owner and then switches to it, as a
 * resumable state machine over label. Step 0 builds the id and starts addProfile, step 1 is where
 * a suspended addProfile resumes, and step 2 is where a suspended switchProfile resumes.
 * profileName carries the id across the suspension between adding and switching.
 */
package unnamed

import com.telririx.svxconnect.managers.Profile
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Adds a new profile with a generated id and then selects it.
 */
class CreateProfileCoroutine(val repository: ProfileRepository, val profileOwner: String, completion: CoroutineContinuation?) :
    SuspendLambdaBase(1, completion), OneArgFunction {
    var profileName: String? = null
    var label: Byte = 0

    /**
     * Copies repository and profileOwner into a fresh instance whose label starts at 0.
     */
    override fun create(completion: CoroutineContinuation?): CoroutineContinuation {
        return CreateProfileCoroutine(this.repository, this.profileOwner, completion)
    }

    /**
     * Each call runs a fresh copy from step 0, so this instance's own label and profileName are
     * left untouched.
     */
    override fun invoke(completion: Any?): Any? {
        return (create(completion as CoroutineContinuation?) as CreateProfileCoroutine).invokeSuspend(UnitValue.INSTANCE)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val manager = this.repository.manager
        when (this.label.toInt()) {
            0 -> {
                ResultChecks.throwOnFailure(result)
                // Both parts are base 36; a random value of 1000 becomes "rs", giving an id such
                // as "p_<time>_rs".
                val profileId = System.currentTimeMillis().toString(36)
                val randomPart = (1..1000).random().toString(36)
                val newId = "p_${profileId}_${randomPart}"
                val newProfile = Profile(newId, this.profileOwner)
                // The id and the next label are stored before addProfile starts, so a resume into
                // step 1 can read them back.
                this.profileName = newId
                this.label = 1

                // If addProfile completes without suspending, switching happens at once in this
                // same call.
                if (suspend { manager.addProfile(newProfile) }.startCoroutineUninterceptedOrReturn(this) != CoroutineState.COROUTINE_SUSPENDED) {
                    return finish(manager, newId)
                }

                return CoroutineState.COROUTINE_SUSPENDED
            }
            1 -> {
                val id = this.profileName
                ResultChecks.throwOnFailure(result)
                return finish(manager, id)
            }
            2 -> {
                ResultChecks.throwOnFailure(result)
                return UnitValue.INSTANCE
            }
            else -> {
                // Reached when the label is outside 0 to 2.
                StateErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
    }

    private fun finish(manager: ProfileManager, id: String?): Any? {
        // The id is cleared and the label moved to 2 before switchProfile runs. A resume after
        // selection suspends then only checks for failure and returns Unit.
        this.profileName = null
        this.label = 2

        if (suspend { manager.switchProfile(id!!) }.startCoroutineUninterceptedOrReturn(this) == CoroutineState.COROUTINE_SUSPENDED) {
            return CoroutineState.COROUTINE_SUSPENDED
        }

        return UnitValue.INSTANCE
    }
}
