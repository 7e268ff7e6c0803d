/*
 * Stores the row index, track and current flag so the drag-grip composable becomes a no-argument
 * composable that always draws this row's grip.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.runtime.Composable
import com.cymevio.verieon.model.Track

private class DragGripSlot29(
    private val dragGrip: @Composable (Int, Track, Boolean) -> Unit,
    private val index: Int,
    private val track: Track,
    private val isCurrent: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Nothing is recomputed per call.
        dragGrip(index, track, isCurrent)
    }
}
