/*
 * Renders one queue row through DeckQueueRow, passing the track and current flag straight through
 * and wrapping onPlayAt, dragGrip and rowActions in lambdas that supply the captured row index.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.deck.DeckQueueRow

private class QueueRowContent20(
    private val track: Track,
    private val isCurrent: Boolean,
    private val onPlayAt: (Int) -> Unit,
    private val index: Int,
    private val dragGrip: @Composable (Int, Track, Boolean) -> Unit,
    private val rowActions: @Composable (Int) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every lambda reads the same index field, so play, grip and actions all refer to this
        // row; the bare Modifier adds no styling here.
        DeckQueueRow(
                track = track,
                isCurrent = isCurrent,
                onPlay = { onPlayAt(index) },
                modifier = Modifier,
                dragHandle = { dragGrip(index, track, isCurrent) },
                trailing = { rowActions(index) },
            )
    }
}
