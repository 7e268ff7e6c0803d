/*
 * Keeps every argument of one QueueSheet call (the queue, the playback values, the eight callbacks
 * and the three flag words) so the same call can be run again later through invoke.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.cymevio.verieon.model.Track

// Restart lambda that recomposes QueueSheet with the arguments it was last called with.
class QueueSheetLambda2(
    private val queue: List<Track>,
    private val currentIndex: Int,
    private val position: Long,
    private val isPlaying: Boolean,
    private val playlistName: String,
    private val onPlayAt: (Int) -> Unit,
    private val onMove: (Int, Int) -> Unit,
    private val onRemove: (Int) -> Unit,
    private val onToggleLike: () -> Unit,
    private val onSelect: (Track) -> Unit,
    private val onDismiss: () -> Unit,
    private val onClear: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Calls QueueSheet with the stored values, always setting the lowest bit of the first flag
        // word; the second word goes through updateChangedFlags unchanged.
        QueueSheet(
     queue,
     currentIndex,
     position,
     isPlaying,
     playlistName,
     onPlayAt,
     onMove,
     onRemove,
     onToggleLike,
     onSelect,
     onDismiss,
     onClear,
     composer,
     updateChangedFlags(changed or 1),
     updateChangedFlags(changed1),
     default)
    }
}
