/*
 * Turns the settings groups from SettingsRegistry into summary cards and draws them as a tappable
 * list. deckSectionCards walks SettingsRegistry.groupOrder. For each group it collects up to three
 * entry titles from simpleEntries and adds a fixed subtitle and an icon. DeckSettingsDeck renders
 * those cards and reports the tapped group's name through onJumpToSection. DeckSettingsResultRow
 * is independent: it draws one gold-bordered title and subtitle block that calls onClick. Colors
 * and corner radius come from DeckTokens.
 */
package com.cymevio.verieon.ui.deck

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.ui.settings.SettingsRegistry

/**
 * Keys must match the group strings in groupOrder exactly. Several groups share the Info or
 * PlayArrow icon. A group missing from this map falls back to Info when its card is built.
 */
private val DECK_SECTION_ICONS: Map<String, ImageVector> = mapOf(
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
 * Yields exactly one card per group, in groupOrder order. A group with no matching simpleEntries
 * still gets a card, with an empty topSettings list.
 */
fun deckSectionCards(): List<DeckSectionCard> =
    SettingsRegistry.groupOrder.map { group ->
        val top = SettingsRegistry.simpleEntries
            .filter { it.group == group }
            .take(3)
            .map { it.title }
        // A group not listed here gets an empty subtitle, which DeckSettingsDeck still draws as a
        // blank one-line Text.
        val sub = when (group) {
            "Playback" -> "Play, queue & history"
            "Audio & downloads" -> "Quality, downloads & storage"
            "Player" -> "Style, artwork & glass"
            "Lyrics" -> "Synced lyrics & translation"
            "Appearance" -> "Skin, accent & ambient"
            "Privacy" -> "History & data"
            "Network" -> "Proxy & connection"
            "Support" -> "Help & diagnostics"
            "About" -> "Version & credits"
            else -> ""
        }
        DeckSectionCard(
            group = group,
            subtitle = sub,
            icon = DECK_SECTION_ICONS[group] ?: Icons.Filled.Info,
            topSettings = top,
        )
    }

/**
 * Uses the gold border where the deck cards use cardBorder. The title is capped at one line and
 * the subtitle at two, each ellipsized.
 */
@Composable
fun DeckSettingsResultRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The 6dp vertical padding comes before clip and clickable, so it
    // stays outside the card and is not tappable. The 16dp padding comes after clickable, so the
    // whole inner area responds to taps. Clipping before clickable keeps the ripple inside the
    // rounded corners.
    Column(
        modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(DeckTokens.cardRadius))
            .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
            .border(1.dp, DeckTokens.gold, RoundedCornerShape(DeckTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Text(
            title,
            color = Color.White,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            subtitle,
            color = Color.White.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun DeckSettingsDeck(
    onJumpToSection: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // deckSectionCards is called directly during composition, so the card list is rebuilt
        // every time this composable recomposes.
        deckSectionCards().forEach { card ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(DeckTokens.cardRadius))
                    .background(DeckTokens.cardSurface, RoundedCornerShape(DeckTokens.cardRadius))
                    .border(1.dp, DeckTokens.cardBorder, RoundedCornerShape(DeckTokens.cardRadius))
                    .clickable { onJumpToSection(card.group) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    card.icon,
                    contentDescription = null,
                    tint = DeckTokens.gold,
                    modifier = Modifier.size(28.dp),
                )
                Spacer(Modifier.size(12.dp))
                // weight(1f) gives the text column the leftover width. This keeps the chevron
                // pinned at the end, and long text ellipsizes instead of pushing the chevron out.
                Column(Modifier.weight(1f)) {
                    Text(
                        card.group,
                        color = Color.White,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        card.subtitle,
                        color = Color.White.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // When a group has no entries, both the spacer and the preview line are
                    // skipped, so the card shows only the title and subtitle.
                    if (card.topSettings.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        // Titles joined by a middle dot. For example, entries titled A, B and C
                        // render as "A · B · C", cut to one line.
                        Text(
                            card.topSettings.joinToString(" · "),
                            color = DeckTokens.goldText,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The description names the group, for example "Open Lyrics" for the Lyrics card.
                Icon(
                    Icons.Filled.ChevronRight,
                    contentDescription = "Open ${card.group}",
                    tint = Color.White.copy(alpha = 0.7f),
                )
            }
        }
    }
}
