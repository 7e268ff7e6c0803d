/*
 * Builds one summary card per settings group and draws them as a clickable deck, plus a standalone
 * titled row that shares the deck's card styling. vinylSectionCards walks
 * SettingsRegistry.groupOrder, gives each group a fixed subtitle and an icon, and lists up to
 * three setting titles from SettingsRegistry.simpleEntries. VinylSettingsDeck renders those cards
 * and reports the tapped group's name through onJumpToSection. Colours and corner radius come from
 * VinylTokens.
 */
package com.cymevio.verieon.ui.vinyl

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

// Icon shown for each settings group.
private val VINYL_SECTION_ICONS: Map<String, ImageVector> = mapOf(
    "Playback" to Icons.Filled.PlayArrow,
    "Audio & downloads" to Icons.Filled.VolumeUp,
    "Player" to Icons.Filled.PlayArrow,
    "Lyrics" to Icons.Filled.Info,
    "Appearance" to Icons.Filled.Palette,
    "Privacy" to Icons.Filled.Info,
    "Network" to Icons.Filled.Info,
    "Support" to Icons.Filled.Info,
    "About" to Icons.Filled.Info
)

/**
 * Group names are matched as exact strings, so a group missing from the subtitle list gets an
 * empty subtitle and one missing from the icon map falls back to the Info icon. topSettings keeps
 * simpleEntries order and takes the first three matches: a group with five entries lists only its
 * first three titles, and a group with none gets an empty list.
 */
fun vinylSectionCards(): List<VinylSectionCard> = SettingsRegistry.groupOrder.map { group ->
    VinylSectionCard(
        group = group,
        subtitle = when (group) {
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
        },
        icon = VINYL_SECTION_ICONS[group] ?: Icons.Filled.Info,
        topSettings = SettingsRegistry.simpleEntries.filter { it.group == group }.take(3).map { it.title }
    )
}

@Composable
fun VinylSettingsResultRow(title: String, subtitle: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The 6dp vertical padding comes before clip, so the gap sits outside the rounded card and
    // outside the tap area. Clickable comes after clip so the ripple follows the rounded corners,
    // and the 16dp inner padding comes last so the whole card, padding included, responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(VinylTokens.cardRadius))
            .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
            .border(1.dp, VinylTokens.amber, RoundedCornerShape(VinylTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(16.dp)
    ) {
        // The title is held to one line and cut with an ellipsis, so the row's height depends only
        // on the subtitle.
        Text(
            title,
            color = VinylTokens.cream,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The subtitle may wrap to two lines, and 70% alpha dims it below the title.
        Text(
            subtitle,
            color = VinylTokens.cream.copy(alpha = 0.7f),
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * The cards are rebuilt from the registry on every recomposition of this deck, so they follow
 * whatever groupOrder and simpleEntries hold at that moment.
 */
@Composable
fun VinylSettingsDeck(onJumpToSection: (String) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Each card's click passes card.group, the exact string from groupOrder, to the caller.
        vinylSectionCards().forEach { card ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(VinylTokens.cardRadius))
                    .background(VinylTokens.surface, RoundedCornerShape(VinylTokens.cardRadius))
                    .border(1.dp, VinylTokens.cardBorder, RoundedCornerShape(VinylTokens.cardRadius))
                    .clickable { onJumpToSection(card.group) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Mini vinyl disc as the card's badge
                VinylMiniDisc(32.dp)
                Spacer(Modifier.size(12.dp))
                // A weight of 1f gives the text column the width left between the disc and the
                // chevron, so long text ends in an ellipsis instead of pushing the chevron out of
                // the row.
                Column(Modifier.weight(1f)) {
                    Text(
                        card.group,
                        color = VinylTokens.cream,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Text(
                        card.subtitle,
                        color = VinylTokens.cream.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The spacer sits inside this check, so a group with no simple entries leaves
                    // no empty gap under its subtitle.
                    if (card.topSettings.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        // Titles A, B and C become "A · B · C", kept to one line in amber.
                        Text(
                            card.topSettings.joinToString(" · "),
                            color = VinylTokens.amberText,
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
                // The accessibility label names the group, for example "Open Playback".
                Icon(Icons.Filled.ChevronRight, contentDescription = "Open ${card.group}", tint = VinylTokens.cream.copy(alpha = 0.7f))
            }
        }
    }
}
