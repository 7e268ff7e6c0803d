/*
 * Click handler that removes a completed download by passing its track's videoId to the view
 * model.
 */
package com.cymevio.verieon.ui.downloads

import com.cymevio.verieon.model.DownloadItem

internal class RemoveCompletedAction(
    private val viewModel: DownloadsViewModel,
    private val item: DownloadItem,
) : () -> Unit {
    override fun invoke() = viewModel.remove(item.track.videoId)
}
