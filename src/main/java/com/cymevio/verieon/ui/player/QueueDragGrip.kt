/*
 * Provides the long-press drag handle that lets the user reorder rows in a queue list. The caller
 * owns the shared drag state, which is the dragged row's index and its vertical offset; a drag
 * start sets both, and drag end or cancel clears them. Each drag event adds the finger's movement
 * to the offset, finds the visible row under the dragged row's center, reports the swap through
 * onMove and re-anchors the offset. While that center sits within 120 px of a viewport edge, every
 * drag event also launches one fixed auto-scroll step.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DragHandle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.theme.DesignTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Drag grip of a queue row; a long press on it starts reordering the row. */
internal class QueueDragGrip(
    private val listState: LazyListState,
    private val onMove: (fromIndex: Int, toIndex: Int) -> Unit,
    private val scope: CoroutineScope,
    private val draggedIndex: MutableState<Int?>,
    private val dragOffsetY: MutableFloatState,
    private val accentColor: Color,
) {
    @Composable
    operator fun invoke(gripIndex: Int, gripTrack: Track, gripCurrent: Boolean) {
        // The pointerInput block restarts only when the track's videoId changes, so it reads the
        // row's latest index through this state rather than the index captured when the gesture
        // started.
        val currentGripIndex by rememberUpdatedState(gripIndex)
        Box(
            modifier = Modifier
                .size(DesignTokens.dragGripSize)
                .pointerInput(gripTrack.videoId) {
                    detectDragGesturesAfterLongPress(
                        onDragStart = { draggedIndex.value = currentGripIndex; dragOffsetY.floatValue = 0f },
                        onDragEnd = { draggedIndex.value = null; dragOffsetY.floatValue = 0f },
                        onDragCancel = { draggedIndex.value = null; dragOffsetY.floatValue = 0f },
                        onDrag = { change, amount ->
                            change.consume()
                            val from = draggedIndex.value ?: return@detectDragGesturesAfterLongPress
                            // Let the dragged row follow the finger.
                            dragOffsetY.floatValue += amount.y
                            val layout = listState.layoutInfo
                            val draggedItem = layout.visibleItemsInfo.firstOrNull { it.index == from }
                                ?: return@detectDragGesturesAfterLongPress
                            val center = draggedItem.offset + dragOffsetY.floatValue + draggedItem.size / 2
                            val hover = layout.visibleItemsInfo.firstOrNull { center >= it.offset && center < it.offset + it.size }
                            if (hover != null && hover.index != from) {
                                // The dragged row's own height is used as the distance per index
                                // step; for example, with 100 px rows, moving from 3 to 4 while
                                // the offset is 130 leaves an offset of 30, so the row stays under
                                // the finger.
                                val swappedOffset = (hover.index - from) * draggedItem.size
                                onMove(from, hover.index)
                                // The index follows the moved row so that the next drag event
                                // looks the row up at its new position.
                                draggedIndex.value = hover.index
                                // Re-anchor the offset to the row's new index.
                                dragOffsetY.floatValue -= swappedOffset
                            }
                            val viewportStart = layout.viewportStartOffset
                            val viewportEnd = layout.viewportEndOffset
                            if (center < viewportStart + 120) scope.launch { listState.autoScrollUp() }
                            else if (center > viewportEnd - 120) scope.launch { listState.autoScrollDown() }
                        },
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            // The tint switches to the accent color when gripCurrent is true.
            Icon(
                imageVector = Icons.Default.DragHandle,
                contentDescription = "Drag to reorder",
                tint = if (gripCurrent) accentColor else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** Pixels the list moves per drag event while a dragged row is near a viewport edge. */
private const val AUTO_SCROLL_STEP_PX = 40f

/**
 * A negative step scrolls toward the list start; one step is launched per drag event, so scrolling
 * stops when drag events stop.
 */
internal suspend fun LazyListState.autoScrollUp() {
    scrollBy(-AUTO_SCROLL_STEP_PX)
}

/**
 * A positive step scrolls toward the list end, at the same 40 px per drag event.
 */
internal suspend fun LazyListState.autoScrollDown() {
    scrollBy(AUTO_SCROLL_STEP_PX)
}
