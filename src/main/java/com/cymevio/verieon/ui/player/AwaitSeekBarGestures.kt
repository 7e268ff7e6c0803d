package com.cymevio.verieon.ui.player

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import kotlin.math.abs

/**
 * Seek bar touch handling: a tap seeks to the touched fraction of [durationMs]; a horizontal drag
 * reports the fraction through [onScrub] and seeks on release.
 */
fun Modifier.seekBarGestures(
    durationMs: Long,
    onScrub: (Float?) -> Unit,
    onSeekTo: (Long) -> Unit,
): Modifier = composed {
    // The callbacks are rebuilt on every recomposition; reading the latest ones keeps a running
    // drag alive instead of restarting the gesture.
    val latestDuration by rememberUpdatedState(durationMs)
    val latestOnScrub by rememberUpdatedState(onScrub)
    val latestOnSeekTo by rememberUpdatedState(onSeekTo)
    pointerInput(Unit) {
        awaitEachGesture {
            awaitSeekBarGestures({ latestOnSeekTo(it) }, latestDuration, { latestOnScrub(it) }, viewConfiguration.touchSlop)
        }
    }
}

// Handles one seek bar gesture: a tap seeks directly, a horizontal drag scrubs and seeks on release.
private suspend fun AwaitPointerEventScope.awaitSeekBarGestures(
    onSeekTo: (Long) -> Unit,
    durationMs: Long,
    onScrub: (Float?) -> Unit,
    touchSlop: Float,
) {
    val down = awaitFirstDown()
    var isDragging = false
    var hasMoved = false
    // X is clamped so touches beyond either edge map to 0 or 1; a plain tap seeks here.
    var lastPercent = (down.position.x / size.width).coerceIn(0f, 1f)

    while (true) {
        val event = awaitPointerEvent()
        val change = event.changes.firstOrNull() ?: break
        if (change.pressed) {
            val deltaX = change.position.x - down.position.x
            val deltaY = change.position.y - down.position.y
            if (abs(deltaX) > touchSlop || abs(deltaY) > touchSlop) hasMoved = true
            // Only mostly horizontal movement past slop starts a scrub; once started, vertical
            // drift never cancels it.
            if (!isDragging && abs(deltaX) > touchSlop && abs(deltaX) > abs(deltaY)) isDragging = true
            if (isDragging) {
                lastPercent = (change.position.x / size.width).coerceIn(0f, 1f)
                onScrub(lastPercent)
                change.consume()
            }
            continue
        }
        if (isDragging) {
            // For example, 200000 ms at 0.25 seeks to 50000; onScrub(null) then ends the preview.
            onSeekTo((durationMs * lastPercent).toLong())
            onScrub(null)
        } else if (!hasMoved) {
            onSeekTo((durationMs * lastPercent).toLong())
        }
        break
    }
}
