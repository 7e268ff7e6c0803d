/*
 * Composable slot for one queue row that calls dragGrip with the captured index, track and
 * current-row flag, always passing 0 as change flags.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.runtime.Composer
import com.cymevio.verieon.model.Track

internal class QueueSheetDragRow14(
    private val dragGrip: (Int, Track, Boolean, Composer, Int) -> Unit,
    private val index: Int,
    private val track: Track,
    private val isCurrent: Boolean,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        dragGrip(index, track, isCurrent, composer, 0)
    }
}
