package com.cymevio.verieon.ui.orbit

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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.auroraRankedMeta
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.formatPlayCount
import com.cymevio.verieon.ui.theme.DesignTokens

/** Gold spaced-out label with a small orbit dot and an optional count. */
@Composable
fun OrbitSectionLabel(title: String, count: Int? = null, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(10.dp)
                .border(1.5.dp, OrbitTokens.gold, CircleShape),
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = title.uppercase(),
            color = OrbitTokens.goldText,
            style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.SemiBold, letterSpacing = 2.sp),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f, fill = false),
        )
        if (count != null) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = "— $count",
                color = Color.White.copy(alpha = 0.6f),
                style = MaterialTheme.typography.labelLarge,
                maxLines = 1,
            )
        }
    }
}

/**
 * Home hero: the greeting over the first pick as a round planet inside a gold ring with a
 * violet glow, and up to four more picks as dots in orbit below.
 */
@Composable
fun OrbitHeroBlock(
    greeting: String,
    heroItem: ShelfItem?,
    others: List<ShelfItem>,
    onHeroClick: (ShelfItem) -> Unit,
    onOtherClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = greeting,
            color = Color.White,
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(Modifier.height(16.dp))
        if (heroItem != null) {
            Box(
                modifier = Modifier
                    .size(260.dp)
                    .background(
                        Brush.radialGradient(listOf(OrbitTokens.Violet.copy(alpha = 0.35f), Color.Transparent)),
                        CircleShape,
                    )
                    .border(1.dp, OrbitTokens.RingViolet, CircleShape)
                    .padding(OrbitTokens.innerRingGap),
                contentAlignment = Alignment.Center,
            ) {
                Artwork(
                    url = heroItem.thumbnailUrl,
                    modifier = Modifier
                        .size(200.dp)
                        .clip(CircleShape)
                        .border(2.dp, OrbitTokens.gold, CircleShape)
                        .clickable { onHeroClick(heroItem) },
                    videoId = heroItem.videoId,
                    sizePx = 1080,
                    cornerRadiusDp = 100.dp,
                )
                Box(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .size(52.dp)
                        .clip(CircleShape)
                        .background(OrbitTokens.gold, CircleShape)
                        .clickable { onHeroClick(heroItem) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Filled.PlayArrow,
                        contentDescription = "Play ${heroItem.title}",
                        tint = Color.Black,
                        modifier = Modifier.size(30.dp),
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            Text(
                heroItem.title,
                color = Color.White,
                style = MaterialTheme.typography.titleLarge,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (heroItem.subtitle.isNotBlank()) {
                Text(
                    heroItem.subtitle,
                    color = OrbitTokens.goldText,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.height(20.dp))
        }
        val picks = others.filter { it != heroItem }.take(4)
        if (picks.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                picks.forEach { pick ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { onOtherClick(pick) },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Artwork(
                            url = pick.thumbnailUrl,
                            modifier = Modifier
                                .size(64.dp)
                                .clip(CircleShape)
                                .border(1.5.dp, OrbitTokens.ringGold, CircleShape),
                            videoId = pick.videoId,
                            cornerRadiusDp = 32.dp,
                        )
                        Spacer(Modifier.height(6.dp))
                        Text(
                            pick.title,
                            color = Color.White,
                            style = MaterialTheme.typography.bodySmall,
                            textAlign = TextAlign.Center,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
            }
        }
    }
}

/** Ranked chart rows with round artwork and a gold rank. */
@Composable
fun OrbitChartsRankedList(
    items: List<ShelfItem>,
    onClick: (ShelfItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(OrbitTokens.surface, RoundedCornerShape(16.dp))
                    .clickable { onClick(item) }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "${index + 1}",
                    color = OrbitTokens.goldText,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    modifier = Modifier.width(28.dp),
                )
                Artwork(
                    url = item.thumbnailUrl,
                    modifier = Modifier
                        .size(48.dp)
                        .border(1.dp, OrbitTokens.ringGold, CircleShape),
                    videoId = item.videoId,
                    cornerRadiusDp = 24.dp,
                )
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        item.title,
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    val meta = auroraRankedMeta(item)
                    if (meta.isNotBlank()) {
                        Text(
                            meta,
                            color = Color.White.copy(alpha = 0.7f),
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                formatPlayCount(item.playCount)?.let { plays ->
                    Spacer(Modifier.width(8.dp))
                    Text(plays, color = OrbitTokens.goldText, style = MaterialTheme.typography.bodySmall, maxLines = 1)
                }
                Icon(Icons.Filled.PlayArrow, contentDescription = "Play ${item.title}", tint = OrbitTokens.gold)
            }
        }
    }
}
