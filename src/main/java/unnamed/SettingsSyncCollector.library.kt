// The library kinds R8 merged into SettingsSyncCollector, as they stood there: kotlinx.coroutines'
// flow operators (2 drop, 3 takeWhile, 4 first, 5 onEach) and SharingStarted's subscription
// count (11), Compose foundation/material3 interaction collectors (6 focus, 7 mapped presses,
// 8 ripple state layer, 9 offset animation, 12 press count) and an OkHttp event route (else).
// The real libraries hold them (callers use those), so this file stays out of the build;
// SettingsSyncCollector.kt keeps the app's kinds 0 (profile into settings), 1 (audio on the
// connection state) and 10 (settings persist log).
package unnamed

import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector2D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import com.telririx.svxconnect.App
import com.telririx.svxconnect.audio.AudioForegroundService
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.managers.TalkerHistoryManager
import com.telririx.svxconnect.models.TalkGroup
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import io.github.jaredmdobson.concentus.OpusDecoder
import java.io.IOException

/**
 * Flow collector shared by several call sites; [kind] selects which behaviour
 * [emit] runs and what [owner] and [target] hold.
 */
@Suppress("UNCHECKED_CAST")
class SettingsSyncCollector(
    @JvmField val owner: Any?,
    @JvmField val target: Any?,
    @JvmField val kind: Byte,
) : FlowCollector<Any?> {

    /**
     * Stores the first value matching [predicate] in [result]. The argument order is swapped so
     * that [owner] holds the ref and [target] holds the predicate, matching branch 4.
     */
    constructor(predicate: suspend (Any?) -> Any?, result: Ref.ObjectRef<Any?>) : this(result, predicate, 4)

    /** Emits [SharingCommand.START] once, on the first positive subscriber count. */
    suspend fun onSubscriptionCount(count: Int) {
        // Example: counts 0, 1, 2, 0, 1 emit START once, on the first 1.
        if (count > 0) {
            // [owner] is a shared flag, so START is sent at most once per flag, even when the
            // count drops to zero and rises again.
            val started = owner as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (target as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    /**
     * Each call dispatches on kind, casting owner and target to what that kind expects; a
     * collector built with mismatched values fails with ClassCastException on the first emitted
     * value.
     */
    override suspend fun emit(value: Any?) {
        // Any kind without its own branch reaches the last one, which treats owner as an
        // EventRouter and passes it target and value.
        when (kind.toInt()) {
            2 -> {
                // Skips the first value, forwards the rest.
                val skipped = owner as Ref.IntRef
                // Example: values a, b and c arrive with the counter at 0. a sets the counter to 1
                // and is dropped, then b and c are forwarded.
                val count = skipped.element
                // The counter stops at 1, so it never overflows. Only the very first value is
                // dropped.
                if (count >= 1) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    skipped.element = count + 1
                }
            }
            3 -> {
                val predicate = owner as (suspend (Any?) -> Any?)
                // The predicate's result must be a Boolean. Example: with predicate x < 3 and
                // values 1, 2, 3, 1, the collector forwards 1 and 2 and aborts on 3, so the
                // trailing 1 is never seen.
                if (!(predicate(value) as Boolean)) {
                    // Aborting ends collection of the upstream flow. The failing value is never
                    // forwarded.
                    throw AbortFlowException(this)
                }
                (target as FlowCollector<Any?>).emit(value)
            }
            4 -> {
                val predicate = target as (suspend (Any?) -> Any?)
                // Values failing the predicate are dropped and collection continues; if none
                // matches, the ref keeps whatever it held before.
                if (predicate(value) as Boolean) {
                    (owner as Ref.ObjectRef<Any?>).element = value
                    // The first match wins. Aborting stops the upstream so that no later value
                    // overwrites the result.
                    throw AbortFlowException(this)
                }
            }
            5 -> {
                val downstream = owner as FlowCollector<Any?>
                val action = target as (suspend (Any?) -> Any?)
                // The side action runs before the value is forwarded. If it throws, the value is
                // never emitted.
                action(value)
                // Forwarding waits until action returns, so a slow action delays the downstream by
                // its full run.
                downstream.emit(value)
            }
            6 -> {
                val interaction = value as Interaction
                // The list holds every Focus not yet matched by an Unfocus. Example: Focus A,
                // Focus B, Unfocus A leaves [B] and the state stays true; Unfocus B then empties
                // the list and sets false.
                val interactions = owner as ArrayList<Any?>
                if (interaction is FocusInteraction.Focus) {
                    interactions.add(interaction)
                } else if (interaction is FocusInteraction.Unfocus) {
                    // Removal is by the original Focus object. An Unfocus whose Focus was never
                    // recorded changes nothing.
                    interactions.remove(interaction.focus)
                }
                (target as MutableState<Boolean>).value = !interactions.isEmpty()
            }
            7 -> {
                // mappedPresses belongs to the source and is shared across emissions, keyed by the
                // original Press.
                val source = target as MappedInteractionSource
                val mappedPresses = source.mappedPresses
                val downstream = owner as FlowCollector<Any?>
                // interaction is a var so Press, Cancel and Release can be replaced by their
                // mapped forms before the single emit at the end.
                var interaction = value as Interaction
                if (interaction is PressInteraction.Press) {
                    // Shifts the press position by the source delta. Release and Cancel must then
                    // refer to this mapped Press and not the original, so the mapping is kept.
                    val mapped = PressInteraction.Press(interaction.pressPosition - source.delta)
                    // Example: a delta of (10, 5) turns a press at (30, 20) into one at (20, 15).
                    mappedPresses[interaction] = mapped
                    interaction = mapped
                } else if (interaction is PressInteraction.Cancel) {
                    // Removing the entry stops the map from growing. A Cancel or Release with no
                    // recorded Press is forwarded unchanged.
                    val mapped = mappedPresses.remove(interaction.press)
                    if (mapped != null) {
                        // The new Cancel wraps the mapped Press, the same object downstream
                        // received when the press started.
                        interaction = PressInteraction.Cancel(mapped)
                    }
                } else if (interaction is PressInteraction.Release) {
                    val mapped = mappedPresses.remove(interaction.press)
                    if (mapped != null) {
                        interaction = PressInteraction.Release(mapped)
                    }
                }
                // Press, Cancel and Release are the only kinds rewritten; every other interaction
                // passes through as received.
                downstream.emit(interaction)
            }
            8 -> {
                val interaction = value as Interaction
                // owner is the ripple node; target is the scope that state-layer animations run
                // in.
                val node = owner as RippleNode
                // Press interactions go to the node's ripple handling, and all other kinds drive
                // the state layer's alpha.
                if (interaction is PressInteraction) {
                    // Presses that arrive before the node has a size are queued and handled later.
                    if (node.hasValidSize) {
                        node.handlePressInteraction(interaction)
                    } else {
                        node.pendingInteractions.add(interaction)
                    }
                } else {
                    // The scope is read only here, because only state-layer changes launch
                    // animations.
                    val scope = target as CoroutineScope
                    // The layer lives on the node, so its interaction list and current interaction
                    // persist between emissions.
                    var stateLayer = node.stateLayer
                    // The state layer is created lazily on the first non-press interaction and
                    // reused after that.
                    if (stateLayer == null) {
                        stateLayer = StateLayer()
                        stateLayer.bounded = node.bounded
                        stateLayer.rippleAlpha = node.rippleAlpha
                        // The alpha starts at 0, so the first animation fades in from fully
                        // transparent.
                        stateLayer.animatedAlpha = Animatable(0.0f)
                        stateLayer.interactions = ArrayList<Interaction>()
                        invalidateDraw(node)
                        node.stateLayer = stateLayer
                    }
                    // The list works as a stack of open interactions: each start is appended, and
                    // each end removes its own start object wherever that object sits.
                    val interactions = stateLayer.interactions as ArrayList<Interaction>
                    if (interaction is HoverInteraction.Enter) {
                        interactions.add(interaction)
                    } else if (interaction is HoverInteraction.Exit) {
                        interactions.remove(interaction.enter)
                    } else if (interaction is FocusInteraction.Focus) {
                        interactions.add(interaction)
                    } else if (interaction is FocusInteraction.Unfocus) {
                        interactions.remove(interaction.focus)
                    } else if (interaction is DragInteraction.Start) {
                        interactions.add(interaction)
                    } else if (interaction is DragInteraction.Stop) {
                        interactions.remove(interaction.start)
                    } else {
                        // Interactions of any other kind return early and leave the state layer
                        // unchanged.
                        if (interaction !is DragInteraction.Cancel) {
                            return
                        }
                        interactions.remove(interaction.start)
                    }
                    // The most recent active interaction decides the layer alpha. For example,
                    // hovering and then focusing uses the focus alpha until the Unfocus arrives.
                    val newInteraction = interactions.lastOrNull()
                    // An animation is started only when the top interaction changes.
                    if (stateLayer.currentInteraction as Interaction? != newInteraction) {
                        // Example: a hover Enter followed by a drag Start leaves [Enter, Start].
                        // The top is the drag, so the layer animates to 0.16 with the 45 ms linear
                        // tween.
                        if (newInteraction != null) {
                            (stateLayer.rippleAlpha as RippleAlphaSource).current()
                            // isHover is computed once because it also decides the tween: hover
                            // keeps DefaultTweenSpec, while focus and drag switch to 45 ms linear.
                            val isHover = newInteraction is HoverInteraction.Enter
                            var targetAlpha = 0.0f
                            if (isHover) {
                                // Alphas are 0.08 for hover, 0.1 for focus and 0.16 for drag. Any
                                // other kind gives 0.
                                targetAlpha = 0.08f
                            } else if (newInteraction is FocusInteraction.Focus) {
                                targetAlpha = 0.1f
                            } else if (newInteraction is DragInteraction.Start) {
                                targetAlpha = 0.16f
                            }
                            var animationSpec: TweenSpec<Float> = DefaultTweenSpec
                            if (!isHover) {
                                if (newInteraction is FocusInteraction.Focus) {
                                    animationSpec = TweenSpec(durationMillis = 45, easing = LinearEasing)
                                } else if (newInteraction is DragInteraction.Start) {
                                    animationSpec = TweenSpec(durationMillis = 45, easing = LinearEasing)
                                }
                            }
                            // The val copy gives the launched lambda a fixed reference instead of
                            // capturing the mutable stateLayer variable.
                            val layer = stateLayer
                            // Each change launches a new animateTo on the same Animatable, which
                            // cancels any animation still running, so the alpha heads straight for
                            // the newest target.
                            scope.launch { layer.animatedAlpha.animateTo(targetAlpha, animationSpec) }
                        } else {
                            // A null top means the last open interaction has just ended, so the
                            // layer fades back to 0.
                            val previous = stateLayer.currentInteraction as Interaction?
                            var animationSpec: TweenSpec<Float> = DefaultTweenSpec
                            // On exit, the fade uses 150 ms linear only when the previous top
                            // interaction was a drag start. Otherwise it uses the default spec.
                            if (previous !is HoverInteraction.Enter && previous !is FocusInteraction.Focus && previous is DragInteraction.Start) {
                                // Example: a drag ending with nothing else open fades out over 150
                                // ms, while a hover ending fades with DefaultTweenSpec.
                                animationSpec = TweenSpec(durationMillis = 150, easing = LinearEasing)
                            }
                            val layer = stateLayer
                            scope.launch { layer.animatedAlpha.animateTo(0.0f, animationSpec) }
                        }
                        // Recorded after the animation is launched, so the next change compares
                        // against this interaction.
                        stateLayer.currentInteraction = newInteraction
                    }
                }
            }
            9 -> {
                // Example: from (0, 100), a target of (40, 100) snaps because y is unchanged,
                // while (0, 140) animates.
                val targetOffset = value as Offset
                // owner is the animated offset; target is the scope that runs the animation, so
                // emit does not suspend while the animation plays.
                val animatable = owner as Animatable<Offset, AnimationVector2D>
                // Only animate vertical jumps; other moves snap.
                if (animatable.value.isSpecified &&
                    targetOffset.isSpecified &&
                    animatable.value.y != targetOffset.y
                ) {
                    (target as CoroutineScope).launch { animatable.animateTo(targetOffset) }
                } else {
                    // Snapping also covers unspecified offsets, which cannot be interpolated.
                    animatable.snapTo(targetOffset)
                }
            }
            // Subscription counts arrive as numbers and are narrowed to Int before the START
            // check.
            11 -> onSubscriptionCount((value as Number).toInt())
            12 -> {
                val interaction = value as Interaction
                // owner holds the open-press counter, and target is the node whose pressed flag
                // mirrors it.
                val pressCount = owner as Ref.IntRef
                if (interaction is PressInteraction.Press) {
                    // Counts presses that are still open, so overlapping presses keep the node
                    // pressed until the last one is released or cancelled.
                    pressCount.element++
                } else if (interaction is PressInteraction.Release) {
                    pressCount.element--
                } else if (interaction is PressInteraction.Cancel) {
                    pressCount.element--
                }
                // Example: Press, Press, Release leaves a count of 1, so pressed stays true; a
                // second Release brings the count to 0 and flips the node.
                val pressed = pressCount.element > 0
                val node = target as PressStateNode
                // The node is invalidated only when the pressed state actually flips.
                if (node.isPressed != pressed) {
                    // The flag is written before invalidation, so the invalidated node already
                    // holds the new state.
                    node.isPressed = pressed
                    invalidateNode(node)
                }
            }
            else -> {
                (owner as EventRouter).route(target as RouteTarget, value as RoutedEvent)
            }
        }
    }
}
