package com.cymevio.verieon.ui.cassette

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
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
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.auroraRankedMeta
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/** Monospace uppercase label in tape orange, with an optional "— count". */
@Composable
fun CassetteSectionLabel(title: String, count: Int? = null, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title.uppercase(),
            color = CassetteTokens.orangeText,
            style = MaterialTheme.typography.titleMedium.copy(
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        if (count != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "— $count",
                color = CassetteTokens.cream.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                maxLines = 1,
            )
        }
    }
}

/**
 * Home hero: greeting, the first pick as a tape card ("SIDE A" label, artwork, orange play
 * button) and up to four more picks below it.
 */
@Composable
fun CassetteHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
        Text(
            text = greeting.uppercase(),
            color = CassetteTokens.cream,
            style = MaterialTheme.typography.headlineSmall.copy(
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Black,
                letterSpacing = 2.sp,
            ),
        )
        Spacer(Modifier.height(16.dp))
        if (heroItem != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CassetteTokens.playerCardRadius))
                    .background(CassetteTokens.shellOrange, RoundedCornerShape(CassetteTokens.playerCardRadius))
                    .border(2.dp, CassetteTokens.cardBorder, RoundedCornerShape(CassetteTokens.playerCardRadius))
                    .clickable { onHeroClick(heroItem) }
                    .padding(14.dp),
            ) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(CassetteTokens.cream, RoundedCornerShape(6.dp))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                ) {
                    Text(
                        "SIDE A · ${heroItem.title}",
                        color = CassetteTokens.brown,
                        style = MaterialTheme.typography.labelLarge.copy(
                            fontFamily = FontFamily.Monospace,
                            fontWeight = FontWeight.Black,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                Spacer(Modifier.height(10.dp))
                Box {
                    Artwork(
                        url = heroItem.thumbnailUrl,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(200.dp),
                        videoId = heroItem.videoId,
                        sizePx = 1080,
                        cornerRadiusDp = CassetteTokens.cardRadius,
                    )
                    Box(
                        Modifier
                            .align(Alignment.BottomEnd)
                            .padding(12.dp)
                            .size(52.dp)
                            .clip(CircleShape)
                            .background(CassetteTokens.orange, CircleShape)
                            .border(2.dp, CassetteTokens.cream, CircleShape)
                            .clickable { onHeroClick(heroItem) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            Icons.Filled.PlayArrow,
                            contentDescription = "Play ${heroItem.title}",
                            tint = CassetteTokens.cream,
                            modifier = Modifier.size(30.dp),
                        )
                    }
                }
                if (heroItem.subtitle.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        heroItem.subtitle,
                        color = CassetteTokens.cream,
                        style = MaterialTheme.typography.bodyMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            Spacer(Modifier.height(20.dp))
        }
        val picks = others.filter { it != heroItem }.take(4)
        if (picks.isNotEmpty()) {
            Text(
                "PICK UP WHERE YOU LEFT OFF",
                color = CassetteTokens.orangeText,
                style = MaterialTheme.typography.labelLarge.copy(
                    fontFamily = FontFamily.Monospace,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 2.sp,
                ),
            )
            Spacer(Modifier.height(8.dp))
            picks.forEachIndexed { index, pick ->
                CassetteItemRow(index + 1, pick, onClick = { onOtherClick(pick) })
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/** Ranked chart rows: track number, artwork, title, meta, play count and a play glyph. */
@Composable
fun CassetteChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .border(1.dp, CassetteTokens.dashedBorder, RoundedCornerShape(CassetteTokens.cardRadius))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items.forEachIndexed { index, item ->
            CassetteItemRow(index + 1, item, onClick = { onClick(item) })
        }
    }
}

@Composable
private fun CassetteItemRow(number: Int, item: ShelfItem, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(CassetteTokens.cardRadius))
            .background(CassetteTokens.surface, RoundedCornerShape(CassetteTokens.cardRadius))
            .border(1.dp, CassetteTokens.cardBorder, RoundedCornerShape(CassetteTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "$number.",
            color = CassetteTokens.orangeText,
            style = MaterialTheme.typography.titleMedium.copy(
                fontFamily = FontFamily.Monospace,
                fontWeight = FontWeight.Bold,
            ),
            modifier = Modifier.width(32.dp),
        )
        Artwork(
            url = item.thumbnailUrl,
            modifier = Modifier.size(48.dp),
            videoId = item.videoId,
            sizePx = 540,
            cornerRadiusDp = 8.dp,
        )
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                item.title.uppercase(),
                color = CassetteTokens.cream,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            val meta = auroraRankedMeta(item)
            if (meta.isNotBlank()) {
                Text(
                    meta,
                    color = CassetteTokens.cream.copy(alpha = 0.7f),
                    style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        formatPlayCount(item.playCount)?.let { plays ->
            Spacer(Modifier.width(8.dp))
            Text(
                plays,
                color = CassetteTokens.orangeText,
                style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace),
                maxLines = 1,
            )
        }
        Icon(Icons.Filled.PlayArrow, contentDescription = "Play ${item.title}", tint = CassetteTokens.orange)
    }
}
