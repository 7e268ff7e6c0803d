/*
 * Draws a filled delete icon whose content description includes the item's track title, so each
 * row's icon is announced with its own track.
 */
package com.cymevio.verieon.ui.downloads

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.cymevio.verieon.model.DownloadItem

internal class DeleteIconContent(private val item: DownloadItem) {

    @Composable
    operator fun invoke() = Icon(
        imageVector = Icons.Filled.Delete,
        contentDescription = "Remove download of ${item.track.title}",
    )
}
