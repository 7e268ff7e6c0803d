/*
 * Builds and draws the frost-style settings overview. frostSectionCards turns each group name in
 * SettingsRegistry.groupOrder into a FrostSectionCard. Each card gets a fixed subtitle, an icon
 * looked up in FROST_SECTION_ICONS, and the titles of up to three of that group's entries.
 * FrostSettingsDeck draws one clickable glass row per card and passes the group name back through
 * onJumpToSection. FrostSettingsResultRow draws a single title-and-subtitle card in the same glass
 * look, and FrostTokens supplies the colours and corner radius for both.
 */
package com.cymevio.verieon.ui.frost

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
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.ui.settings.SettingsRegistry

/**
 * Keys must match the group strings exactly as SettingsRegistry spells them. Any group without a
 * key, including one spelled differently, gets the Info icon through the fallback in
 * frostSectionCards. Several groups deliberately share the Info or PlayArrow icon.
 */
private val FROST_SECTION_ICONS: Map<String, ImageVector> = mapOf(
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

/** Built from the [SettingsRegistry] group order, with up to three setting titles per group. */
fun frostSectionCards(): List<FrostSectionCard> =
    SettingsRegistry.groupOrder.map { group ->
        val top = SettingsRegistry.simpleEntries
            .filter { it.group == group }
            .take(3)
            .map { it.title }
        // The subtitle is chosen by exact group string, and an unrecognised group gets an empty
        // string. For example, "Lyrics" with entries titled A, B, C and D yields topSettings [A,
        // B, C], in registry order. A group with no entries yields an empty topSettings list,
        // which the deck then leaves out.
        FrostSectionCard(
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
            icon = FROST_SECTION_ICONS[group] ?: Icons.Filled.Info,
            topSettings = top,
        )
    }

@Composable
fun FrostSettingsResultRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Modifier order matters here. The outer 6dp padding comes before clip, so the gap sits
    // outside the card. Clip comes before clickable, so the ripple stays inside the rounded
    // corners. The 16dp padding comes after clickable, so the whole card, padding included,
    // responds to taps.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(FrostTokens.cardRadius))
            .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
            .border(1.dp, FrostTokens.ice, RoundedCornerShape(FrostTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium.copy(
                fontFamily = FontFamily.Serif,
                fontWeight = FontWeight.SemiBold,
            ),
            color = FrostTokens.ink,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The subtitle may wrap to two lines here, whereas the deck cards keep theirs to one.
        Text(
            subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = FrostTokens.muted,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun FrostSettingsDeck(
    onJumpToSection: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The card list is rebuilt from the registry every time this composes, because the call is
        // not remembered.
        for (card in frostSectionCards()) {
            // This uses the same chain as the result row but without the outer vertical padding,
            // since Arrangement.spacedBy supplies the gaps. The border uses frostBorder rather
            // than ice. Each lambda captures its own card's group.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(FrostTokens.cardRadius))
                    .background(FrostTokens.glass, RoundedCornerShape(FrostTokens.cardRadius))
                    .border(1.dp, FrostTokens.frostBorder, RoundedCornerShape(FrostTokens.cardRadius))
                    .clickable { onJumpToSection(card.group) }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so the chevron's description carries the accessible
                // label for the row.
                Icon(
                    card.icon,
                    contentDescription = null,
                    tint = FrostTokens.ice,
                    modifier = Modifier.size(28.dp),
                )
                Spacer(Modifier.size(12.dp))
                // Weight 1f gives the text column whatever width the icon, spacer and chevron
                // leave over. This keeps the chevron at the right edge and makes long text
                // ellipsize instead of pushing it off.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        card.group,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontFamily = FontFamily.Serif,
                            fontWeight = FontWeight.SemiBold,
                        ),
                        color = FrostTokens.ink,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        card.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = FrostTokens.muted,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Groups with no listed entries skip both the spacer and the preview line, so
                    // their cards are shorter.
                    if (card.topSettings.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        // For example, titles [Quality, Downloads, Storage] become "Quality ·
                        // Downloads · Storage", cut to one line with an ellipsis.
                        Text(
                            card.topSettings.joinToString(" · "),
                            style = MaterialTheme.typography.bodySmall,
                            color = FrostTokens.iceText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The chevron's description names the group, giving screen readers "Open Lyrics"
                // and so on.
                Icon(
                    Icons.Filled.ChevronRight,
                    contentDescription = "Open ${card.group}",
                    tint = FrostTokens.muted,
                )
            }
        }
    }
}
