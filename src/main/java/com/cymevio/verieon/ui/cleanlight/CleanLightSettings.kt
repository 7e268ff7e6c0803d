/*
 * Builds and draws the Clean Light settings screens in Compose. cleanLightSectionCards turns the
 * group order and simple entries from SettingsRegistry into card data. It fills in each card's
 * subtitle and icon by matching the group's exact name against fixed tables.
 * CleanLightSettingsList draws those cards as tappable rows and passes the tapped group name back
 * through onJumpToSection. CleanLightSettingsResultRow draws one tappable row from a given title
 * and subtitle, and both take their colors and corner radius from CleanLightTokens.
 */
package com.cymevio.verieon.ui.cleanlight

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
 * Top-level Clean Light settings list (section cards) and
 * search results list.
 */

private val CLEAN_LIGHT_SECTION_ICONS: Map<String, ImageVector> = mapOf(
    "Playback" to Icons.Filled.PlayArrow,
    "Audio & downloads" to Icons.Filled.VolumeUp,
    "Appearance" to Icons.Filled.Palette,
    "Network" to Icons.Filled.Info,
    "Lyrics" to Icons.Filled.Info,
    "Player" to Icons.Filled.PlayArrow,
    "Support" to Icons.Filled.Info,
    "Privacy" to Icons.Filled.Info,
    "About" to Icons.Filled.Info,
)

// One card per settings group, previewing the titles of its first three entries.
fun cleanLightSectionCards(): List<CleanLightSectionCard> =
    SettingsRegistry.groupOrder.map { group ->
        val top = SettingsRegistry.simpleEntries
            .filter { it.group == group }
            .take(3)
            .map { it.title }
        // Matching is by exact string, so any group not listed here, including a renamed one,
        // falls to the else branch and gets an empty subtitle rather than an error.
        val subtitle = when (group) {
            "Playback" -> "Play, queue & history"
            "Audio & downloads" -> "Quality, downloads & storage"
            "Appearance" -> "Skin, accent & ambient"
            "Network" -> "Proxy & connection"
            "Lyrics" -> "Synced lyrics & translation"
            "Player" -> "Style, artwork & glass"
            "Support" -> "Help & diagnostics"
            "Privacy" -> "History & data"
            "About" -> "Version & credits"
            else -> ""
        }
        // Cards keep the order of groupOrder. A group missing from the icon map falls back to the
        // Info icon, so card data can be built for any group name.
        CleanLightSectionCard(
            group = group,
            subtitle = subtitle,
            icon = CLEAN_LIGHT_SECTION_ICONS[group] ?: Icons.Filled.Info,
            topSettings = top,
        )
    }

/**
 * Draws one bordered, tappable row with a single-line title and a subtitle of up to two lines,
 * each ending in an ellipsis when too long.
 */
@Composable
fun CleanLightSettingsResultRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The 6dp vertical padding sits outside the card as the gap
    // between rows, and clip comes before clickable so the press ripple stays inside the rounded
    // corners. The final 16dp padding lies inside the tap area. This row uses the accent color for
    // its border, where section cards use hairline.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
            .background(CleanLightTokens.surface, RoundedCornerShape(CleanLightTokens.cardRadius))
            .border(1.dp, CleanLightTokens.accent, RoundedCornerShape(CleanLightTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Text(
            title,
            color = CleanLightTokens.ink,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            subtitle,
            color = CleanLightTokens.muted,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Draws one card per settings group, stacked 12dp apart; tapping anywhere on a card passes its
 * group name to onJumpToSection.
 */
@Composable
fun CleanLightSettingsList(
    onJumpToSection: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The card data is rebuilt from SettingsRegistry each time this composable runs, since
        // nothing here remembers it.
        cleanLightSectionCards().forEach { card ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(CleanLightTokens.cardRadius))
                    .background(CleanLightTokens.surface, RoundedCornerShape(CleanLightTokens.cardRadius))
                    .border(1.dp, CleanLightTokens.hairline, RoundedCornerShape(CleanLightTokens.cardRadius))
                    .clickable { onJumpToSection(card.group) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon has no content description; the group name and subtitle text beside it
                // describe the row.
                Icon(
                    card.icon,
                    contentDescription = null,
                    tint = CleanLightTokens.accent,
                    modifier = Modifier.size(28.dp),
                )
                Spacer(Modifier.size(12.dp))
                // weight(1f) gives the text column whatever width is left after the icon, spacer
                // and chevron. This keeps the chevron at the right edge, and long texts are cut
                // off with an ellipsis rather than pushing it out.
                Column(Modifier.weight(1f)) {
                    Text(
                        card.group,
                        color = CleanLightTokens.ink,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        card.subtitle,
                        color = CleanLightTokens.muted,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // A group with no simple entries has an empty preview list, so both the 4dp
                    // gap and the preview line are left out. With entries titled A, B, C and D,
                    // the line reads "A · B · C", since only the first three are kept.
                    if (card.topSettings.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            card.topSettings.joinToString(" · "),
                            color = CleanLightTokens.accentText,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The chevron has no click handler of its own; taps reach the Row's clickable, and
                // its description names the group for screen readers.
                Icon(
                    Icons.Filled.ChevronRight,
                    contentDescription = "Open ${card.group}",
                    tint = CleanLightTokens.muted,
                )
            }
        }
    }
}
