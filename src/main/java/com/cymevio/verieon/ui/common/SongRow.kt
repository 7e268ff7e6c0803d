/*
 * Draws one track as a full-width clickable row. Optional leading content comes first, then the
 * artwork, then a weighted text column, then optional trailing content. The subtitle is built
 * before layout, either the full artist/album/duration line from SongFormat or just artist and
 * duration. The subtitle and badge lines are each dropped when empty, so a row can shrink to the
 * title alone.
 */
package com.cymevio.verieon.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * One track as a list row: artwork, title, "Artist • (Album •) 3:45" and an optional [badge].
 * [showPlayingIndicator] puts an equalizer glyph before the badge.
 */
@Composable
fun SongRow(
    track: Track,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    leadingContent: (@Composable () -> Unit)? = null,
    trailingContent: (@Composable () -> Unit)? = null,
    badge: String? = null,
    showPlayingIndicator: Boolean = false,
    showAlbum: Boolean = false,
) {
    // With showAlbum, formatSongSubtitle adds the album. Without it, only the non-blank artist and
    // the formatted duration are joined. A blank artist with a null duration gives "".
    val subtitle = if (showAlbum) {
        formatSongSubtitle(track)
    } else {
        listOfNotNull(track.artist.takeIf { it.isNotBlank() }, track.durationSeconds?.let { formatDuration(it) })
            .joinToString(" • ")
    }
    // clickable comes before padding, so the touch target and ripple cover the padded area and not
    // just the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = DesignTokens.rowVerticalPadding / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Leading content, such as a queue index or drag handle, sits before the artwork and takes
        // only the space it needs.
        leadingContent?.invoke()
        Artwork(
            url = track.thumbnailUrl,
            modifier = Modifier.size(DesignTokens.RowArtworkSize),
            videoId = track.videoId,
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text column whatever width is left after the artwork and trailing
        // content, so long titles ellipsize instead of pushing the trailing content off the row.
        Column(Modifier.weight(1f)) {
            Text(
                track.title,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // An empty subtitle (see the "" case above) skips this line entirely rather than
            // leaving a blank gap.
            if (subtitle.isNotBlank()) {
                Text(
                    subtitle,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // The badge gates the whole third line, so showPlayingIndicator without a badge draws
            // nothing.
            if (badge != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The equalizer glyph is decorative (no contentDescription); the badge text
                    // next to it carries the meaning.
                    if (showPlayingIndicator) {
                        Icon(
                            Icons.Filled.GraphicEq,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.size(14.dp),
                        )
                        Spacer(Modifier.width(4.dp))
                    }
                    Text(badge, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.primary)
                }
            }
        }
        // Trailing content comes after the weighted column, so it stays pinned to the row's end.
        trailingContent?.invoke()
    }
}
