/*
 * Turns a flick on the queue row at index into a queue edit: play it next, remove it, like it, or
 * move it to the end.
 */
package com.cymevio.verieon.ui.player

import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.deck.FlickAction

internal class QueueSheetFlickHandler(
    private val index: Int,
    private val currentIndex: Int,
    private val onMove: (Int, Int) -> Unit,
    private val onRemove: (Int) -> Unit,
    private val isCurrent: Boolean,
    private val onToggleLike: () -> Unit,
    private val queue: List<Track>,
) : Function1<FlickAction, Unit> {
    override fun invoke(action: FlickAction) {
        
                        // With currentIndex 3, index 5 gives onMove(5, 4) and index 1 gives
                        // onMove(1, 3).
                        when(action) {
             // An item above the current one lands on currentIndex once it is taken out, i.e. right after it.
             FlickAction.PLAY_NEXT -> onMove(index, if (index < currentIndex) currentIndex else currentIndex + 1)
              FlickAction.REMOVE -> onRemove(index)
              // onToggleLike takes no index, so flicks on other rows do nothing.
              FlickAction.LIKE -> if (isCurrent) { onToggleLike() }
              FlickAction.MOVE_TO_END -> onMove(index, queue.lastIndex)
              else -> { Unit }
           }
    }
}
