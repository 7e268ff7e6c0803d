/*
 * Click handler object that pauses one download by passing its track's videoId to the view model.
 */
package com.cymevio.verieon.ui.downloads

import com.cymevio.verieon.model.DownloadItem

internal class PauseAction(
    private val viewModel: DownloadsViewModel,
    private val item: DownloadItem,
) : () -> Unit {
    override fun invoke() = viewModel.pause(item.track.videoId)
}
