/*
 * Click handler that retries one failed download, first running the notification permission check
 * with the caller's shared notificationAsked state.
 */
package com.cymevio.verieon.ui.downloads

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.cymevio.verieon.model.DownloadItem

internal class RetryAction(
    private val viewModel: DownloadsViewModel,
    private val item: DownloadItem,
    private val context: Context,
    private val notificationLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val notificationAsked: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        // retry is called straight after this check and does not wait on any launcher result.
        ensureNotificationPermission(context, notificationLauncher, notificationAsked)
        viewModel.retry(item.track.videoId)
    }
}
