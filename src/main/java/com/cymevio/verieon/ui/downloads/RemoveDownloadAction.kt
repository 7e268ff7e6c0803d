/*
 * Click handler that removes a download through the view model, keyed by its track's videoId.
 */
package com.cymevio.verieon.ui.downloads

import com.cymevio.verieon.model.DownloadItem

internal class RemoveDownloadAction(
    private val viewModel: DownloadsViewModel,
    private val item: DownloadItem,
) : () -> Unit {
    override fun invoke() = viewModel.remove(item.track.videoId)
}
