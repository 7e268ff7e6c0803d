/*
 * Renders the fixed shortcut rows at the top of the library list after an 8dp gap: Liked Songs,
 * Downloads and History, each followed by a divider. Liked Songs goes through onPlaylistClick with
 * the id "liked", while the other two call their own callbacks directly.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class PlaylistShortcutsItem(
    private val onPlaylistClick: (String) -> Unit,
    private val onDownloadsClick: () -> Unit,
    private val onHistoryClick: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Spacer(modifier = Modifier.height(8.dp))

        // Remembered with onPlaylistClick as its key, so the same lambda instance is passed to
        // PlaylistTabRow on each recomposition until that callback changes.
        val onLikedClick = remember(onPlaylistClick) {
            {
                onPlaylistClick("liked")
            }
        }

        PlaylistTabRow(
            title = "Liked Songs",
            subtitle = "Songs you liked",
            onClick = onLikedClick,
        )

        Divider()

        PlaylistTabRow(
            title = "Downloads",
            subtitle = "Songs saved offline",
            onClick = onDownloadsClick,
        )

        Divider()

        PlaylistTabRow(
            title = "History",
            subtitle = "Songs you played",
            onClick = onHistoryClick,
        )

        Divider()
    }
}
