/*
 * A Compose card follows the user's drag and, on release, turns the drag offset into a direction
 * with resolveFlickDirection and then into an action with deckActionFor for the given surface. Any
 * action not in enabledActions becomes NONE. While the drag is live, the same steps run on the
 * spring-animated offset to paint a coloured, labelled wash behind the card. On release the offset
 * is reset so the card springs home, and a real action triggers haptics, a toast and onCommit, in
 * that order.
 */
package com.cymevio.verieon.ui.deck

import android.widget.Toast
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Wash colour for each action. NONE maps to transparent, but the wash is only drawn when the
 * action is not NONE.
 */
private fun edgeColor(action: FlickAction): Color = when (action) {
    FlickAction.PLAY, FlickAction.PLAY_NEXT, FlickAction.NEXT_TRACK,
    FlickAction.PREVIOUS_TRACK, FlickAction.LIKE -> DeckTokens.gold
    FlickAction.ADD_TO_QUEUE -> DeckTokens.violet
    FlickAction.DISMISS, FlickAction.REMOVE, FlickAction.MOVE_TO_END -> Color(0xFFB0524F)
    FlickAction.NONE -> Color.Transparent
}

/**
 * Short label placed inside the wash at the edge the card uncovers.
 */
private fun edgeLabel(action: FlickAction): String = when (action) {
    FlickAction.PLAY -> "Play"
    FlickAction.PLAY_NEXT -> "Next"
    FlickAction.NEXT_TRACK -> "Next track"
    FlickAction.PREVIOUS_TRACK -> "Previous"
    FlickAction.LIKE -> "Liked"
    FlickAction.ADD_TO_QUEUE -> "Queue"
    FlickAction.DISMISS -> "Not now"
    FlickAction.REMOVE -> "Remove"
    FlickAction.MOVE_TO_END -> "Later"
    FlickAction.NONE -> ""
}

/**
 * Toast message shown on commit. NEXT_TRACK and PREVIOUS_TRACK ignore itemTitle.
 */
private fun toastText(action: FlickAction, itemTitle: String): String = when (action) {
    FlickAction.PLAY -> "Playing $itemTitle"
    FlickAction.PLAY_NEXT -> "Playing next: $itemTitle"
    FlickAction.NEXT_TRACK -> "Next track"
    FlickAction.PREVIOUS_TRACK -> "Previous track"
    FlickAction.LIKE -> "Liked $itemTitle"
    FlickAction.ADD_TO_QUEUE -> "Queued: $itemTitle"
    FlickAction.DISMISS -> "Hidden for today: $itemTitle"
    FlickAction.REMOVE -> "Removed $itemTitle"
    FlickAction.MOVE_TO_END -> "Moved to the end: $itemTitle"
    FlickAction.NONE -> ""
}

/**
 * Drag-follow flick surface. On release, the resolved, enabled action fires via [onCommit].
 *
 * @param enabledActions the set of [FlickAction]s this card opts into; everything else resolves to NONE.
 */
@Composable
fun DeckFlickCard(
    surface: FlickSurface,
    enabledActions: Set<FlickAction>,
    itemTitle: String,
    onCommit: (FlickAction) -> Unit,
    modifier: Modifier = Modifier,
    axis: FlickAxis = FlickAxis.BOTH,
    content: @Composable () -> Unit,
) {
    // Raw finger offset in pixels. The drag callbacks add to it, and release or cancel set it back
    // to zero. It is the spring's target, not what is drawn.
    val dragOffset = remember { mutableStateOf(Offset.Zero) }
    // The drawn offset trails dragOffset through a spring, so after a reset the card glides back
    // to zero instead of snapping.
    val animatedOffset by androidx.compose.animation.core.animateOffsetAsState(
        targetValue = dragOffset.value,
        animationSpec = spring(dampingRatio = deckDampingRatio(), stiffness = 300f),
        label = "deckFlickOffset",
    )
    val density = LocalDensity.current
    // The distance threshold passed to resolveFlickDirection, in pixels for this screen; at
    // density 2.0, 96dp becomes 192px.
    val thresholdPx = with(density) { 96.dp.toPx() }
    val haptics = LocalHapticFeedback.current
    val context = LocalContext.current
    // The running drag detector outlives recompositions, so it reads the latest title and callback.
    val currentItemTitle by rememberUpdatedState(itemTitle)
    val currentOnCommit by rememberUpdatedState(onCommit)

    // Resolves from the raw offset rather than the animated one, so the commit matches where the
    // finger stopped. When deckActionFor returns null, or returns an action outside
    // enabledActions, the result is NONE and the card only springs back.
    fun commitOrSpring() {
        val direction = resolveFlickDirection(dragOffset.value.x, dragOffset.value.y, thresholdPx)
        val action = deckActionFor(direction, surface)?.takeIf { it in enabledActions } ?: FlickAction.NONE
        // Reset happens before any action fires, so the card returns home whether or not anything
        // is committed.
        dragOffset.value = Offset.Zero
        if (action != FlickAction.NONE) {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            Toast.makeText(context, toastText(action, currentItemTitle), Toast.LENGTH_SHORT).show()
            currentOnCommit(action)
        }
    }

    // Action previewed for the current animated offset.
    val liveDirection = resolveFlickDirection(animatedOffset.x, animatedOffset.y, thresholdPx)
    // Computed from animatedOffset, so the preview lags the finger and fades as the card springs
    // back; it can differ from what commitOrSpring commits.
    val liveAction = deckActionFor(liveDirection, surface)?.takeIf { it in enabledActions } ?: FlickAction.NONE

    val dragModifier = when (axis) {
        // Keying on surface and enabledActions restarts the detector when either changes. Each
        // branch consumes changes so ancestors do not also react to the drag. The horizontal
        // branch only adds to x, so y stays zero and resolution sees a purely horizontal offset.
        FlickAxis.HORIZONTAL -> Modifier.pointerInput(surface, enabledActions) {
            detectHorizontalDragGestures(
                onDragEnd = { commitOrSpring() },
                onDragCancel = { dragOffset.value = Offset.Zero },
                onHorizontalDrag = { change, dragAmount ->
                    change.consume()
                    dragOffset.value = dragOffset.value.copy(x = dragOffset.value.x + dragAmount)
                },
            )
        }
        // Mirror of the horizontal branch: only y grows, x stays zero.
        FlickAxis.VERTICAL -> Modifier.pointerInput(surface, enabledActions) {
            detectVerticalDragGestures(
                onDragEnd = { commitOrSpring() },
                onDragCancel = { dragOffset.value = Offset.Zero },
                onVerticalDrag = { change, dragAmount ->
                    change.consume()
                    dragOffset.value = dragOffset.value.copy(y = dragOffset.value.y + dragAmount)
                },
            )
        }
        // Free drag adds the full two-dimensional delta, so which direction wins is left to
        // resolveFlickDirection.
        FlickAxis.BOTH -> Modifier.pointerInput(surface, enabledActions) {
            detectDragGestures(
                onDragEnd = { commitOrSpring() },
                onDragCancel = { dragOffset.value = Offset.Zero },
                onDrag = { change, dragAmount ->
                    change.consume()
                    dragOffset.value = dragOffset.value + dragAmount
                },
            )
        }
    }

    Box(modifier = modifier) {
        // Directional edge wash revealed behind the moving card.
        if (liveAction != FlickAction.NONE) {
            // The wash fills the outer Box behind the card. The label sits on the edge the card
            // moves away from: a right drag uncovers the start edge.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(edgeColor(liveAction), RoundedCornerShape(16.dp)),
                contentAlignment = when (liveDirection) {
                    FlickDirection.RIGHT -> Alignment.CenterStart
                    FlickDirection.LEFT -> Alignment.CenterEnd
                    FlickDirection.UP -> Alignment.BottomCenter
                    FlickDirection.DOWN -> Alignment.TopCenter
                    FlickDirection.NONE -> Alignment.Center
                },
            ) {
                Text(
                    text = edgeLabel(liveAction),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.bodyMedium.copy(color = Color.Black),
                )
            }
        }

        // Drawn after the wash so the card sits on top. The offset comes before dragModifier, so
        // the touch area moves with the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset { IntOffset(animatedOffset.x.roundToInt(), animatedOffset.y.roundToInt()) }
                .then(dragModifier),
        ) {
            // Caller content is placed inside the moving card.
            content()
        }
    }
}
