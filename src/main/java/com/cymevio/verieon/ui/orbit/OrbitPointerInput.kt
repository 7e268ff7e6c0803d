/*
 * Handles touch on the orbit player. orbitPointerInput opens a pointer event scope and passes
 * every argument unchanged to awaitOrbitGesture, which loops forever and reads one gesture at a
 * time. The distance of the first touch from the centre of discBoxSize decides whether the gesture
 * drags the disc sideways or scrubs around the ring. Results go out through shared state, with
 * dragOffsetXPx for the sideways peek and scrubProgress for the live scrub position, and through
 * the callbacks that skip and seek.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.abs

import com.cymevio.verieon.ui.player.PlayerStyleCallbacks

internal suspend fun PointerInputScope.orbitPointerInput(
    dotCentres: List<Offset>,
    discRadiusPx: Float,
    middleRingPx: Float,
    density: Density,
    durationMs: Long,
    haptics: HapticFeedback,
    peekMaxPx: Float,
    flingCommitPx: Float,
    callbacks: PlayerStyleCallbacks,
    discBoxSize: MutableState<IntSize>,
    dotHitPx: Float,
    scrubProgress: MutableState<Float?>,
    dragOffsetXPx: MutableFloatState,
) {
    // The gesture loop never returns, so this scope stays open until the pointer input coroutine
    // is cancelled.
    awaitPointerEventScope {
        awaitOrbitGesture(
            dotCentres = dotCentres,
            discRadiusPx = discRadiusPx,
            middleRingPx = middleRingPx,
            density = density,
            durationMs = durationMs,
            haptics = haptics,
            peekMaxPx = peekMaxPx,
            flingCommitPx = flingCommitPx,
            callbacks = callbacks,
            discBoxSize = discBoxSize,
            dotHitPx = dotHitPx,
            scrubProgress = scrubProgress,
            dragOffsetXPx = dragOffsetXPx,
        )
    }
}

/**
 * Gestures on the disc box, one after another. A touch that starts on a dot is left to the dot.
 * On the disc, a horizontal drag peeks the disc sideways (clamped to [peekMaxPx]) and, released
 * past [flingCommitPx], skips to the next (left) or previous (right) track. Between the disc edge
 * and the queue ring, dragging around the ring scrubs, ticking every ORBIT_SCRUB_TICK_SECONDS, and
 * releasing seeks there. Taps are not consumed, so the disc's own tap and double tap still work.
 */
internal suspend fun AwaitPointerEventScope.awaitOrbitGesture(
    dotCentres: List<Offset>,
    discRadiusPx: Float,
    middleRingPx: Float,
    density: Density,
    durationMs: Long,
    haptics: HapticFeedback,
    peekMaxPx: Float,
    flingCommitPx: Float,
    callbacks: PlayerStyleCallbacks,
    discBoxSize: MutableState<IntSize>,
    dotHitPx: Float,
    scrubProgress: MutableState<Float?>,
    dragOffsetXPx: MutableFloatState,
) {
    while (true) {
        // Presses that a child has already consumed are still seen here, which lets the dot check
        // below notice them.
        val down = awaitFirstDown(requireUnconsumed = false)
        // A press within dotHitPx of any dot starts nothing here, and the loop waits for the next
        // press.
        if (dotCentres.any { (it - down.position).getDistance() <= dotHitPx }) continue
        val size = discBoxSize.value
        // The centre comes from the box's current size on every gesture, so the regions follow
        // layout changes.
        val centre = Offset(size.width / 2f, size.height / 2f)
        val startDistance = (down.position - centre).getDistance()
        // At a density of 2.75 the 8 dp slop is 22 px.
        val slop = with(density) { 8.dp.toPx() }
        when {
            // The branches are tested in order and none has an else, so a press outside the ring,
            // or in the ring while the duration is zero, starts no gesture.
            startDistance <= discRadiusPx -> {
                var dragX = 0f
                var dragging = false
                while (true) {
                    // If the tracked pointer drops out of an event, the loop ends just as it does
                    // on release.
                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                    if (!change.pressed) break
                    dragX = change.position.x - down.position.x
                    // Once set, dragging stays set even if the finger comes back inside the slop.
                    // Events before that point are left unconsumed, so tap detectors still receive
                    // them.
                    if (!dragging && abs(dragX) > slop) dragging = true
                    if (dragging) {
                        change.consume()
                        // The clamp limits only the visual peek: with peekMaxPx 60 a drag of -100
                        // shows -60, but the unclamped -100 still decides the fling.
                        dragOffsetXPx.floatValue = dragX.coerceIn(-peekMaxPx, peekMaxPx)
                    }
                }
                if (dragging) {
                    // With flingCommitPx 80, a drag of -100 calls onNext, +90 calls onPrevious,
                    // and -50 calls neither. The offset is then reset to 0 in every case.
                    if (dragX <= -flingCommitPx) callbacks.onNext() else if (dragX >= flingCommitPx) callbacks.onPrevious()
                    dragOffsetXPx.floatValue = 0f
                }
            }
            startDistance <= middleRingPx && durationMs > 0L -> {
                // The press is consumed at once here, unlike on the disc, so a tap on the ring
                // does not reach other handlers.
                down.consume()
                // The position is set on the first press, so the scrub shows before any movement.
                var progress = angleToProgress(angleFromCenter(down.position.x - centre.x, down.position.y - centre.y))
                scrubProgress.value = progress
                while (true) {
                    val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
                    if (!change.pressed) {
                        change.consume()
                        break
                    }
                    change.consume()
                    val next = angleToProgress(angleFromCenter(change.position.x - centre.x, change.position.y - centre.y))
                    // The haptic fires only when tickSecondsCrossed reports at least one tick
                    // between the old and the new progress.
                    if (tickSecondsCrossed(progress, next, durationMs).isNotEmpty()) {
                        haptics.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    }
                    progress = next
                    scrubProgress.value = progress
                }
                // The seek also runs when the pointer vanished without a release. For example,
                // progress 0.5 of a 240000 ms track seeks to 120000.
                callbacks.onSeekTo((progress * durationMs).toLong())
                // Null marks that no scrub is in progress.
                scrubProgress.value = null
            }
        }
    }
}
