/*
 * Runs an endless loop that waits until the scheduler reports pending work, records modifications,
 * and does the frame's work inside FrameClock.withFrame. After each frame it releases content
 * removed during that frame. The eight buffers are created once and handed to every FrameWork, so
 * they persist across frames. Reads and changes of the owner's shared fields happen under
 * owner.lock. The companion helpers also lock on it: clearAndReleaseAll empties the given buffers,
 * and drainPending moves pendingInserts into a caller list.
 */
package unnamed

import androidx.collection.MutableObjectList
import androidx.collection.MutableScatterSet
import androidx.collection.ObjectList
import androidx.collection.emptyObjectList
import java.util.ArrayList
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

class StateSyncWorker(private val owner: CompositionScheduler) :
    suspend (CoroutineScope, FrameClock) -> Nothing {

    override suspend fun invoke(coroutineScope: CoroutineScope, scope: FrameClock): Nothing {
        val pendingA = ArrayList<Any?>()
        val pendingB = ArrayList<ContentReference>()
        val pendingC = ArrayList<TrackedComposition>()
        val setD = MutableScatterSet<TrackedComposition>()
        val setE = MutableScatterSet<TrackedComposition>()
        val setF = MutableScatterSet<Any>()
        val keys: Set<Any> = SetView(setF)
        val setH = MutableScatterSet<TrackedComposition>()

        while (true) {
            // Waits until no other holder keeps the lock.
            synchronized(owner.lock) {}

            if (!owner.hasPendingWork()) {
                // The work check is repeated under the lock. If work arrived since the unlocked
                // check, the continuation resumes at once. Otherwise it is stored in
                // owner.workContinuation and the loop stays suspended until that is resumed, so
                // work arriving between the two checks is not missed.
                suspendCancellableCoroutine<Unit> { continuation ->
                    val toResume: CancellableContinuation<Unit>? = synchronized(owner.lock) {
                        if (owner.hasPendingWork()) {
                            continuation
                        } else {
                            owner.workContinuation = continuation
                            null
                        }
                    }
                    toResume?.resume(Unit)
                }
            }

            // When recordModifications returns false, the frame is skipped and the loop goes back
            // to waiting.
            if (!owner.recordModifications()) continue

            scope.withFrame(FrameWork(owner, setF, setH, pendingA, pendingB, setD, pendingC, setE, keys))

            // Removed references, their saved states and the nested and released-state maps are
            // taken and cleared in one locked step, and disposal runs only after the lock is
            // released.
            val removed: ObjectList<Pair<ContentReference, Any?>> = synchronized(owner.lock) {
                if (owner.removedContent.isNotEmpty()) {
                    val references = ContentLists.toObjectList(owner.removedContent)
                    owner.removedContent.clear()
                    val nested = owner.nestedStates
                    (nested.primary as ContentStateMap).clear()
                    (nested.secondary as ContentStateMap).clear()
                    owner.releasedStates.clear()
                    // Each pair holds a reference and whatever contentStates.remove returned for
                    // it; a null state is skipped below.
                    val pairs = MutableObjectList<Pair<ContentReference, Any?>>(references.size)
                    references.forEach { reference ->
                        pairs.add(Pair(reference, owner.contentStates.remove(reference)))
                    }
                    owner.contentStates.clear()
                    pairs
                } else {
                    emptyObjectList()
                }
            }
            // Each removed reference's saved state is disposed by its composition, which releases
            // its remembered objects and nodes.
            removed.forEach { (reference, state) ->
                if (state != null) reference.composition.disposeUnusedMovableContent(state as ContentState)
            }

            val frameState = owner.frameState
            (frameState.counter as AtomicCounter).set(0)
            (frameState.state as StateCell).update(StateUpdate(27))
        }
    }

    companion object {
        @JvmStatic
        fun clearAndReleaseAll(
            owner: CompositionScheduler,
            list1: MutableList<*>,
            list2: MutableList<*>,
            list3: MutableList<TrackedComposition>,
            set1: MutableScatterSet<TrackedComposition>,
            set2: MutableScatterSet<TrackedComposition>,
            set3: MutableScatterSet<*>,
            set4: MutableScatterSet<TrackedComposition>
        ) {
            synchronized(owner.lock) {
                list1.clear()
                list2.clear()
                // Compositions in list3, set1 and set4 are each abandoned and reported failed,
                // those in set2 are only marked applied, and every buffer ends empty.
                for (index in 0 until list3.size) {
                    val composition = list3[index]
                    composition.abandon()
                    owner.markFailed(composition)
                }
                list3.clear()
                set1.forEach { composition ->
                    composition.abandon()
                    owner.markFailed(composition)
                }
                set1.clear()
                set2.forEach { composition -> composition.markApplied() }
                set2.clear()
                set3.clear()
                set4.forEach { composition ->
                    composition.abandon()
                    owner.markFailed(composition)
                }
                set4.clear()
            }
        }

        @JvmStatic
        fun drainPending(
            list1: MutableList<ContentReference>,
            lock: CompositionScheduler
        ) {
            // list1 is cleared first, so afterwards it holds exactly the inserts pending at that
            // moment, in order, and pendingInserts is empty.
            list1.clear()
            synchronized(lock.lock) {
                val pending = lock.pendingInserts
                for (index in 0 until pending.size) {
                    list1.add(pending[index])
                }
                lock.pendingInserts.clear()
            }
        }
    }
}
