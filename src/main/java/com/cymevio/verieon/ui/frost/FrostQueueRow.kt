package com.cymevio.verieon.ui.frost

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.player.PlayerStyleCallbacks
import com.cymevio.verieon.ui.player.PlayerStyleState

/**
 * One queue entry in the Frost player's queue panel. [index] is the entry's position in
 * state.queue: tapping plays from there, and the close button removes it. The current track is
 * framed in ice and cannot be removed from here.
 */
@Composable
fun FrostQueueRow(
    index: Int,
    item: Track,
    state: PlayerStyleState,
    callbacks: PlayerStyleCallbacks,
    modifier: Modifier = Modifier,
) {
    val isCurrent = index == state.currentIndex
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = FrostTokens.queueRowHeight)
            .clip(RoundedCornerShape(FrostTokens.cardRadius))
            .background(
                if (isCurrent) FrostTokens.glassTop else FrostTokens.glass,
                RoundedCornerShape(FrostTokens.cardRadius),
            )
            .border(
                1.dp,
                if (isCurrent) FrostTokens.iceFrame else FrostTokens.frostBorder,
                RoundedCornerShape(FrostTokens.cardRadius),
            )
            .clickable { callbacks.onPlayQueueAt(index) }
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Artwork(
            url = item.thumbnailUrl,
            videoId = item.videoId,
            sizePx = 540,
            cornerRadiusDp = FrostTokens.artRadius,
            modifier = Modifier.size(48.dp),
        )
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = if (isCurrent) FrostTokens.iceText else FrostTokens.ink,
                style = MaterialTheme.typography.bodyLarge.copy(
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = FontFamily.Serif,
                ),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (item.artist.isNotBlank()) {
                Text(
                    text = item.artist,
                    color = FrostTokens.muted,
                    style = MaterialTheme.typography.bodyMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (!isCurrent) {
            IconButton(onClick = { callbacks.onRemoveQueueItem(index) }) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Remove ${item.title} from queue",
                    tint = FrostTokens.muted,
                )
            }
        }
    }
}
