/*
 * Builds and draws the settings overview for the concert skin. concertSectionCards turns each
 * group in SettingsRegistry.groupOrder into a card holding a fixed subtitle, an icon and the
 * titles of up to three of that group's simple entries. ConcertSettingsStage draws those cards as
 * a vertical list of tappable rows, and a tap passes the group name back through onJumpToSection.
 * ConcertSettingsResultRow is a separate single card with a title and subtitle that calls onClick
 * when tapped. Both composables take colors and corner radius from ConcertTokens.
 */
package com.cymevio.verieon.ui.concert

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.ui.settings.SettingsRegistry

/**
 * Icons are looked up by the exact group string, so a group missing here or spelled differently
 * falls back to the Info icon in concertSectionCards. Several groups share PlayArrow or Info, so
 * an icon does not identify a group on its own.
 */
private val CONCERT_SECTION_ICONS = mapOf(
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
 * Produces one card per group in groupOrder, in that order. A group with no matching simple
 * entries still gets a card, with an empty topSettings list. Entries are filtered once per group,
 * so the work grows with groups times entries.
 */
internal fun concertSectionCards(): List<ConcertSectionCard> =
    SettingsRegistry.groupOrder.map { group ->
        val entries = SettingsRegistry.simpleEntries.filter { it.group == group }
        // The subtitle is matched by exact string, and an unknown group gets an empty subtitle.
        // topSettings keeps registry order: a group whose entries are A, B, C, D and E yields the
        // titles A, B and C.
        ConcertSectionCard(
            group = group,
            subtitle = when (group) {
                "Playback" -> "Play, queue & history"
                "Audio & downloads" -> "Quality, downloads & storage"
                "Player" -> "Style, artwork & stage"
                "Lyrics" -> "Synced lyrics & translation"
                "Appearance" -> "Skin, accent & ambient"
                "Privacy" -> "History & data"
                "Network" -> "Proxy & connection"
                "Support" -> "Help & diagnostics"
                "About" -> "Version & credits"
                else -> ""
            },
            icon = CONCERT_SECTION_ICONS[group] ?: Icons.Filled.Info,
            topSettings = entries.take(3).map { it.title },
        )
    }

/**
 * Uses the red accent border rather than cardBorder. The title is cut to one line and the subtitle
 * to two, both ending in an ellipsis.
 */
@Composable
fun ConcertSettingsResultRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The order of the modifiers matters. The 6dp vertical padding sits outside the clip and
    // spaces rows apart. The clip comes before clickable, so the ripple stays inside the rounded
    // shape. The final 16dp padding is inside the border and the click area, so the whole card
    // responds to a tap.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .clip(RoundedCornerShape(ConcertTokens.cardRadius))
            .background(ConcertTokens.surface, RoundedCornerShape(ConcertTokens.cardRadius))
            .border(1.dp, ConcertTokens.red, RoundedCornerShape(ConcertTokens.cardRadius))
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun ConcertSettingsStage(
    onJumpToSection: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The card list is not remembered, so it is rebuilt from SettingsRegistry on every
    // recomposition.
    val cards = concertSectionCards()
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The whole row is clickable and passes card.group, the same string used as the key for
        // the icon map and the subtitle.
        cards.forEach { card ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(ConcertTokens.cardRadius))
                    .background(ConcertTokens.surface, RoundedCornerShape(ConcertTokens.cardRadius))
                    .border(1.dp, ConcertTokens.cardBorder, RoundedCornerShape(ConcertTokens.cardRadius))
                    .clickable { onJumpToSection(card.group) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Accent stripe on the card's leading edge
                Box(
                    modifier = Modifier
                        .size(width = 4.dp, height = 88.dp)
                        .background(
                            ConcertTokens.red,
                            RoundedCornerShape(topStart = 16.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 16.dp),
                        ),
                )
                // The icon is decorative, so it has no content description; the group title beside
                // it names the card.
                Icon(
                    imageVector = card.icon,
                    contentDescription = null,
                    tint = ConcertTokens.amber,
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(28.dp),
                )
                Spacer(Modifier.size(12.dp))
                // weight(1f) gives the text column the remaining width. This keeps the chevron at
                // the end edge and makes long text end in an ellipsis instead of pushing the
                // chevron out.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 16.dp),
                ) {
                    Text(
                        text = card.group,
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        color = Color.White,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = card.subtitle,
                        style = MaterialTheme.typography.bodySmall,
                        color = Color.White.copy(alpha = 0.7f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Groups with no entries skip the spacer and the preview line, so they show
                    // only a title and a subtitle.
                    if (card.topSettings.isNotEmpty()) {
                        Spacer(Modifier.height(4.dp))
                        // Joins the titles with a spaced middle dot, so A, B and C become "A · B ·
                        // C".
                        Text(
                            text = card.topSettings.joinToString(" \u00b7 "),
                            style = MaterialTheme.typography.bodySmall,
                            color = ConcertTokens.amberText,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // The chevron carries the accessibility label "Open <group>" for the row.
                Icon(
                    imageVector = Icons.Filled.ChevronRight,
                    contentDescription = "Open ${card.group}",
                    tint = Color.White.copy(alpha = 0.7f),
                    modifier = Modifier.padding(end = 16.dp),
                )
            }
        }
    }
}
