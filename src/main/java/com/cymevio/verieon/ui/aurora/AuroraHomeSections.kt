package com.cymevio.verieon.ui.aurora

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.ShelfRow
import com.cymevio.verieon.ui.home.greeting

/** Gold wordmark with the time-of-day greeting under it. */
@Composable
fun AuroraHomeHeader(modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        AuroraHeading()
        Text(
            text = greeting(),
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            color = Color.White,
        )
    }
}

/**
 * One charts shelf as a collapsible glass section. A shelf of songs ([AuroraChartsForm.RANKED])
 * lists ranked rows (five when collapsed); any other shelf shows its cards in a row.
 */
@Composable
fun AuroraChartsSection(
    shelf: Shelf,
    onPlay: (ShelfItem) -> Unit,
    onBrowse: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    var expanded by rememberSaveable(shelf.title) { mutableStateOf(false) }
    val form = auroraChartsForm(shelf)
    Column(modifier = modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { expanded = !expanded },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AuroraSectionLabel(shelf.title, shelf.items.size, Modifier.weight(1f))
            Icon(
                if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                contentDescription = if (expanded) "Show less" else "Show more",
                tint = AuroraTokens.goldText,
                modifier = Modifier.padding(end = 16.dp),
            )
        }
        if (form == AuroraChartsForm.RANKED) {
            AuroraGlassPanel(Modifier.padding(horizontal = 20.dp).fillMaxWidth()) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    val shown = if (expanded) shelf.items else shelf.items.take(5)
                    shown.forEachIndexed { index, item ->
                        AuroraRankedRow(index + 1, item, onClick = { onPlay(item) })
                    }
                }
            }
        } else {
            ShelfRow(shelf, onSongClick = onPlay, onBrowseClick = onBrowse, aurora = true)
        }
    }
}

@Composable
private fun AuroraRankedRow(rank: Int, item: ShelfItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "$rank",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = AuroraTokens.goldText,
            modifier = Modifier.width(28.dp),
        )
        Artwork(
            url = item.thumbnailUrl,
            modifier = Modifier.size(48.dp),
            videoId = item.videoId,
            cornerRadiusDp = 10.dp,
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                item.title,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            val meta = auroraRankedMeta(item)
            if (meta.isNotBlank()) {
                Text(
                    meta,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.White.copy(alpha = 0.7f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        Icon(Icons.Filled.PlayArrow, contentDescription = "Play ${item.title}", tint = AuroraTokens.gold)
    }
}

/** "For you" cards as a horizontal row of quick-pick tiles; nothing for an empty list. */
@Composable
fun AuroraForYouRow(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (items.isEmpty()) return
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        itemsIndexed(items, key = { index, it -> "$index:${it.videoId ?: it.browseId ?: it.title}" }) { _, item ->
            AuroraQuickPickTile(item = item, onClick = { onClick(item) }, modifier = Modifier.width(AuroraTokens.quickPickArtSize + 24.dp))
        }
    }
}
