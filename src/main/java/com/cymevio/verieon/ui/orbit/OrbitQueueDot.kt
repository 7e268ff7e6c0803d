/*
 * Draws one queue dot on a ring around the centre of a disc box and turns a long-press drag along
 * that ring into reorder callbacks, while a plain tap calls onTap. The dot's angle follows a
 * spring animation toward the caller's angle, or toward the finger's angle during a drag. Each
 * time the dragged finger enters another slot, the dot's current and new queue positions are
 * derived from slot differences and passed to onReorder.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// A queue dot placed on the orbit ring; it can be tapped, or long-pressed and
// dragged along the ring to reorder the queue.
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun OrbitQueueDot(
    videoId: String,
    angleDegrees: Float,
    ringRadiusPx: Float,
    discBoxSize: IntSize,
    queueIndex: Int,
    dotCount: Int,
    onTap: () -> Unit,
    onReorder: (from: Int, to: Int) -> Unit,
) {
    // The slot for the caller's angle is the baseline that drag slots are measured against.
    val slot = dotIndexForAngle(angleDegrees, dotCount)

    // The gesture handler is keyed only on videoId, so it reads these latest values instead of the
    // ones captured when it started.
    val liveAngle by rememberUpdatedState(angleDegrees)
    val liveSlot by rememberUpdatedState(slot)
    val liveQueueIndex by rememberUpdatedState(queueIndex)
    val liveDotCount by rememberUpdatedState(dotCount)
    val liveDiscBoxSize by rememberUpdatedState(discBoxSize)
    // Non-null only while a drag is in progress, when it replaces angleDegrees as the animation
    // target.
    var dragAngle by remember { mutableStateOf<Float?>(null) }
    // Keyed on slot, so when the caller places the dot in another slot the tracked drag slot
    // restarts from there.
    var lastTargetSlot by remember(slot) { mutableIntStateOf(slot) }

    // A damping ratio below 1 lets the dot overshoot slightly when it jumps to a new slot or
    // settles after a drop.
    val renderAngle by animateFloatAsState(
        targetValue = dragAngle ?: angleDegrees,
        animationSpec = spring(dampingRatio = 0.63f, stiffness = 300f),
        label = "orbitDotAngle",
    )

    // Finger positions arrive relative to the dot, so adding this parent-relative corner puts them
    // in the same space as the disc centre.
    var dotTopLeft by remember { mutableStateOf(Offset.Zero) }

    // This return comes after every remember call, so the same state is kept whether or not the
    // box has a size yet.
    if (discBoxSize == IntSize.Zero) return

    val centre = Offset(discBoxSize.width / 2f, discBoxSize.height / 2f)
    val center = polarPoint(centre, ringRadiusPx, renderAngle)
    val touchTarget = 28.dp
    val halfTouchPx = with(LocalDensity.current) { touchTarget.toPx() / 2f }
    // Each axis is clamped to the box size with half the touch target as margin.
    val clampedCenterX = clampDotCoordinate(center.x, discBoxSize.width, halfTouchPx)
    val clampedCenterY = clampDotCoordinate(center.y, discBoxSize.height, halfTouchPx)

    Box(
        modifier = Modifier
            // The dot sits centred in the disc box, so shift it from the centre to its ring position.
            .offset {
                IntOffset(
                    (clampedCenterX - centre.x).roundToInt(),
                    (clampedCenterY - centre.y).roundToInt(),
                )
            }
            .size(touchTarget)
            .onGloballyPositioned { coords ->
                dotTopLeft = coords.positionInParent()
            }
            .pointerInput(videoId) {
                // Requiring a long press first leaves short taps to combinedClickable.
                detectDragGesturesAfterLongPress(
                    onDragStart = {
                        lastTargetSlot = liveSlot
                        dragAngle = liveAngle
                    },
                    onDragEnd = { dragAngle = null },
                    onDragCancel = { dragAngle = null },
                    onDrag = { change, _ ->
                        change.consume()
                        val cx = dotTopLeft.x + change.position.x
                        val cy = dotTopLeft.y + change.position.y
                        val liveCentre = Offset(liveDiscBoxSize.width / 2f, liveDiscBoxSize.height / 2f)
                        val fingerAngle = angleFromCenter(cx - liveCentre.x, cy - liveCentre.y)
                        dragAngle = fingerAngle
                        val targetSlot = dotIndexForAngle(fingerAngle, liveDotCount)
                        if (targetSlot != lastTargetSlot) {
                            // Example: a dot at slot 5 with queue index 3, last target slot 5,
                            // finger entering slot 6 gives current 3 and new 4, so onReorder(3,
                            // 4); entering slot 7 before the caller's values change gives current
                            // 4 and new 5.
                            val currentQueueIdx = liveQueueIndex + (lastTargetSlot - liveSlot)
                            val newQueueIdx = currentQueueIdx + (targetSlot - lastTargetSlot)
                            if (currentQueueIdx != newQueueIdx) {
                                onReorder(currentQueueIdx, newQueueIdx)
                            }
                            // Measuring the next crossing from this slot makes each slot change
                            // report exactly one step.
                            lastTargetSlot = targetSlot
                        }
                    },
                )
            }
            .combinedClickable(
                onClick = onTap,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The visible dot is smaller than the 28dp touch box and is centred in it.
        Box(
            modifier = Modifier
                .size(OrbitTokens.queueDotSize)
                .clip(CircleShape)
                .background(OrbitTokens.gold, CircleShape)
                .border(1.dp, Color.Black.copy(alpha = 0.4f), CircleShape),
        )
    }
}
