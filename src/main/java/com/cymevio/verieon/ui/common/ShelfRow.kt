package com.cymevio.verieon.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.AuroraTokens
import com.cymevio.verieon.ui.aurora.auroraGlass

/**
 * One shelf rendered as a horizontally scrolling row of cards. Song tiles go to [onSongClick],
 * all other tiles to [onBrowseClick]. Nothing is drawn for an empty shelf.
 *
 * With [aurora] enabled, the cards sit inside an aurora-glass panel without a section header.
 */
@Composable
fun ShelfRow(
    shelf: Shelf,
    onSongClick: (ShelfItem) -> Unit,
    onBrowseClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
    aurora: Boolean = false,
) {
    // Returning before any layout means an empty shelf also draws no section header.
    if (shelf.items.isEmpty()) return

    if (aurora) {
        // The outer padding margins the glass panel from the screen edge; the inner padding
        // spaces the cards from the panel's top and bottom.
        Column(
            modifier = modifier
                .padding(horizontal = 20.dp)
                .auroraGlass()
                .padding(vertical = 12.dp),
        ) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // Keys must be unique within the row, since Compose lazy lists reject duplicate
                // keys. Items are keyed by position and videoId, then browseId, then title, so two
                // items resolving to the same value stay distinct.
                itemsIndexed(shelf.items, key = { index, it -> "$index:${it.videoId ?: it.browseId ?: it.title}" }) { _, item ->
                    ShelfCard(item, onClick = {
                        if (item.isSong) onSongClick(item) else onBrowseClick(item)
                    }, aurora = true)
                }
            }
        }
        // Without this return the standard layout would render below the glass panel as well.
        return
    }

    // Standard branch: section header above the cards, no glass panel.
    Column(modifier = modifier) {
        SectionHeader(shelf.title)
        LazyRow(
            contentPadding = PaddingValues(horizontal = 20.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // Same key chain as the aurora branch, with the same uniqueness rule.
            itemsIndexed(shelf.items, key = { index, it -> "$index:${it.videoId ?: it.browseId ?: it.title}" }) { _, item ->
                ShelfCard(item, onClick = {
                    if (item.isSong) onSongClick(item) else onBrowseClick(item)
                })
            }
        }
    }
}

@Composable
private fun ShelfCard(item: ShelfItem, onClick: () -> Unit, aurora: Boolean = false) {
    // The card width matches the 160dp artwork. Padding comes after clickable, so the 4dp margin
    // is still inside the tap area.
    Column(
        modifier = Modifier
            .width(160.dp)
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
    ) {
        Artwork(
            url = item.thumbnailUrl,
            modifier = Modifier.size(160.dp),
            videoId = item.videoId,
            cornerRadiusDp = if (aurora) AuroraTokens.shelfArtRadius else 8.dp,
        )
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight makes the text column take the width left over, so the overflow menu keeps
            // its space at the end and long titles ellipsize instead.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    item.title,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontWeight = FontWeight.SemiBold,
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                // Title on top, subtitle under it. Songs use the subtitle formatted from the
                // parsed track, falling back to the raw subtitle when none can be built.
                val subtitleText = if (item.isSong) {
                    // toTrack() may return null, and then the raw subtitle is shown unchanged.
                    item.toTrack()?.let { formatSongSubtitle(it) } ?: item.subtitle
                } else {
                    item.subtitle
                }
                // A blank subtitle draws no second Text, so no empty line sits under the title.
                if (subtitleText.isNotBlank()) {
                    Text(
                        subtitleText,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        // Allow up to two lines so a long subtitle can read on its own
                        // line under the title instead of being clipped to one.
                        maxLines = 2,
                    )
                }
            }
            // Songs get an overflow menu anchored to the row's end edge.
            if (item.isSong) {
                // A song whose toTrack() returns null gets no overflow menu.
                item.toTrack()?.let { SongOverflowMenu(it) }
            }
        }
    }
}
