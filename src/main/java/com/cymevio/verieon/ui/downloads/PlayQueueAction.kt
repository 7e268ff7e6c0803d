/*
 * Click handler that plays every completed track as a queue starting at index, then calls
 * onTrackClick.
 */
package com.cymevio.verieon.ui.downloads

import androidx.compose.runtime.State
import com.cymevio.verieon.model.DownloadItem

internal class PlayQueueAction(
    private val viewModel: DownloadsViewModel,
    private val index: Int,
    private val onTrackClick: () -> Unit,
    private val completed: State<List<DownloadItem>>,
) : () -> Unit {

    override fun invoke() {
        // completed is read at click time, so index must match that list's current order.
        viewModel.playQueue(completed.value.map(DownloadItem::track), index)
        onTrackClick()
    }
}
