/*
 * Builds a cassette-styled settings landing screen from SettingsRegistry. Each group, in registry
 * order, becomes a card with a fixed subtitle, an icon and up to three of its setting titles, and
 * tapping a card hands the group name to the caller. cassetteSectionCards derives the card data,
 * and CassetteSettingsDeck lays it out as a column of clickable rows. CassetteSettingsResultRow is
 * a separate bordered title-and-subtitle row that only reports taps through its callback. Both
 * lookup maps are keyed by exact group-name strings, so a registry group spelled differently
 * misses them.
 */
package com.cymevio.verieon.ui.cassette

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.ui.settings.SettingsRegistry

/**
 * Several groups share an icon; a group absent from this map falls back to Info in
 * cassetteSectionCards.
 */
private val CASSETTE_SECTION_ICONS: Map<String, ImageVector> = mapOf(
    "Playback" to Icons.Filled.PlayArrow,
    "Audio & downloads" to Icons.Filled.VolumeUp,
    "Player" to Icons.Filled.PlayArrow,
    "Lyrics" to Icons.Filled.Info,
    "Appearance" to Icons.Filled.Palette,
    "Privacy" to Icons.Filled.Info,
    "Network" to Icons.Filled.Info,
    "Support" to Icons.Filled.Info,
    "About" to Icons.Filled.Info,
)

/**
 * A group absent from this map gets an empty subtitle through orEmpty, so its card still renders a
 * blank second line.
 */
private val CASSETTE_GROUP_SUBTITLES: Map<String, String> = mapOf(
    "Playback" to "Play, queue & history",
    "Lyrics" to "Synced lyrics & translation",
    "Appearance" to "Skin, accent & ambient",
    "Audio & downloads" to "Quality, downloads & storage",
    "Player" to "Style, artwork & glass",
    "Network" to "Proxy & connection",
    "Privacy" to "History & data",
    "Support" to "Help & diagnostics",
    "About" to "Version & credits",
)

/**
 * Card order follows SettingsRegistry.groupOrder. top keeps the first three matching simpleEntries
 * titles in registry order, so a group with five entries shows three and a group with none gets an
 * empty list. The entry list is scanned once per group.
 */
fun cassetteSectionCards(): List<CassetteSectionCard> =
    SettingsRegistry.groupOrder.map { group ->
        val top = SettingsRegistry.simpleEntries
            .filter { it.group == group }
            .take(3)
            .map { it.title }
        CassetteSectionCard(
            group = group,
            subtitle = CASSETTE_GROUP_SUBTITLES[group].orEmpty(),
            icon = CASSETTE_SECTION_ICONS[group] ?: Icons.Filled.Info,
            topSettings = top,
        )
    }

/**
 * Cassette settings deck: one card per settings group. Tapping a card passes
 * that group to [onJumpToSection].
 */
@Composable
fun CassetteSettingsDeck(
    onJumpToSection: (group: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The card list is rebuilt on every recomposition because it is computed here without
        // remember.
        cassetteSectionCards().forEach { card ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CassetteTokens.cardRadius))
                    .background(CassetteTokens.surface, RoundedCornerShape(CassetteTokens.cardRadius))
                    .border(
                        1.dp,
                        CassetteTokens.dashedBorder.copy(alpha = 0.6f),
                        RoundedCornerShape(CassetteTokens.cardRadius),
                    )
                    .clickable { onJumpToSection(card.group) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so it has no description; the trailing chevron carries
                // the accessible label for the card.
                Icon(
                    card.icon,
                    contentDescription = null,
                    tint = CassetteTokens.orange,
                    modifier = Modifier.size(28.dp),
                )
                Spacer(Modifier.size(12.dp))
                // weight(1f) gives the text column the leftover width, so the chevron stays pinned
                // at the end and long text is ellipsized instead of pushing it off.
                Column(Modifier.weight(1f)) {
                    Text(
                        card.group.uppercase(),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Black),
                        color = CassetteTokens.cream,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        card.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = CassetteTokens.cream.copy(alpha = 0.7f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // The spacer and the titles line are both skipped when a group has no simple
                    // entries, so that card is shorter than the others.
                    if (card.topSettings.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        // Titles A, B and C render as "A · B · C" on one line, ellipsized when too
                        // wide.
                        Text(
                            card.topSettings.joinToString(" · "),
                            style = MaterialTheme.typography.bodySmall,
                            color = CassetteTokens.orangeText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                Icon(
                    Icons.Filled.ChevronRight,
                    contentDescription = "Open ${card.group}",
                    tint = CassetteTokens.cream.copy(alpha = 0.7f),
                )
            }
        }
    }
}

/**
 * The vertical padding is applied before clip and clickable, so the 6dp gap sits outside the
 * border and is not tappable. The 16dp inner padding applied after clickable lies inside the tap
 * target.
 */
@Composable
fun CassetteSettingsResultRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(CassetteTokens.cardRadius))
            .background(CassetteTokens.surface, RoundedCornerShape(CassetteTokens.cardRadius))
            .border(1.dp, CassetteTokens.orange, RoundedCornerShape(CassetteTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = CassetteTokens.cream,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The subtitle may wrap to two lines, while the title above is limited to one.
        Text(
            subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = CassetteTokens.cream.copy(alpha = 0.7f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
