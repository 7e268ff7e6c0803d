/*
 * Renders the section header inside a lazy list item, which is why invoke is an operator extension
 * on LazyItemScope and can only be called from within an item block. hasFailed and
 * notificationAsked are Compose state objects owned by the caller and passed in. Reading hasFailed
 * during composition makes the retry button appear or vanish as its value changes.
 * notificationAsked is handed through to ensureNotificationPermission, so any change it makes is
 * seen by every other holder of the same state.
 */
package com.cymevio.verieon.ui.downloads

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * "Downloading" section header. While any download has failed, shows a
 * text button that checks the notification permission and retries all
 * failed downloads.
 */
internal class DownloadsHeaderItem(
    private val context: Context,
    private val notificationLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val viewModel: DownloadsViewModel,
    private val hasFailed: State<Boolean>,
    private val notificationAsked: MutableState<Boolean>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Downloading", style = MaterialTheme.typography.titleMedium)
            // Reading hasFailed.value here subscribes this composable to that state, so a change
            // recomposes the row.
            if (hasFailed.value) {
                TextButton(
                    onClick = {
                        ensureNotificationPermission(context, notificationLauncher, notificationAsked)
                        viewModel.retryAllFailed()
                    },
                    content = { Text("Retry all") },
                )
            }
        }
        // Adds an 8 dp gap between the header row and the first list entry beneath it.
        Spacer(Modifier.height(8.dp))
    }
}
