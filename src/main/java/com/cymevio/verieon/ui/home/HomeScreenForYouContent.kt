/*
 * Renders the header of the "For you" section on the home screen: a title, a caption saying
 * recommendations come from on-device rules over play and like history, and an 8 dp gap. A chain
 * of boolean flags picks one of ten themed section labels, and each themed label also shows the
 * total number of items across the supplied shelves. When no flag is set, a plain Material title
 * and caption are drawn instead, with no count. The shelves arrive as a State, so reading its
 * value here ties the themed headers to shelf updates.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.ui.aurora.AuroraSectionLabel
import com.cymevio.verieon.ui.cassette.CassetteSectionLabel
import com.cymevio.verieon.ui.cleanlight.CleanLightSectionLabel
import com.cymevio.verieon.ui.cleanlight.CleanLightTokens
import com.cymevio.verieon.ui.concert.ConcertSectionLabel
import com.cymevio.verieon.ui.deck.DeckSectionLabel
import com.cymevio.verieon.ui.frost.FrostSectionLabel
import com.cymevio.verieon.ui.frost.FrostTokens
import com.cymevio.verieon.ui.neon.NeonSectionLabel
import com.cymevio.verieon.ui.orbit.OrbitSectionLabel
import com.cymevio.verieon.ui.vinyl.VinylSectionLabel
import com.cymevio.verieon.ui.waveform.WaveformSectionLabel

/**
 * Expects at most one theme flag to be true. Because the branches form an if/else-if chain, the
 * first true flag wins if several are set, in the order Aurora, Orbit, Deck, Vinyl, Cassette,
 * Concert, CleanLight, Frost, Neon, Waveform.
 */
@Composable
internal fun LazyItemScope.HomeScreenForYouContent(
    isAurora: Boolean,
    isOrbit: Boolean,
    isDeck: Boolean,
    isVinyl: Boolean,
    isCassette: Boolean,
    isConcert: Boolean,
    isCleanLight: Boolean,
    isFrost: Boolean,
    isNeon: Boolean,
    isWaveform: Boolean,
    forYouShelves: State<List<Shelf>>,
) {
    if (isAurora) {
        // Counts items, not shelves: shelves holding 3, 5 and 0 items give 8, and an empty shelf
        // list gives 0. Reading forYouShelves.value during composition makes this header recompose
        // whenever the State gets a new list.
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        AuroraSectionLabel(title = "For you", count = forYouCount)
        // The caption gets its own 20 dp horizontal padding here because the themed branches have
        // no wrapping Column to supply it, unlike the fallback branch.
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        // Leaves 8 dp between the caption and whatever the caller places after this header; every
        // branch ends with the same gap.
        Spacer(Modifier.height(8.dp))
    } else if (isOrbit) {
        // Orbit and every later themed branch repeat the Aurora steps with their own section label
        // composable. Only the label call differs, plus the caption color in two branches.
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        OrbitSectionLabel(title = "For you", count = forYouCount)
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isDeck) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        DeckSectionLabel(title = "For you", count = forYouCount)
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isVinyl) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        VinylSectionLabel(title = "For you", count = forYouCount)
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isCassette) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        CassetteSectionLabel(title = "For you", count = forYouCount)
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isConcert) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        ConcertSectionLabel(title = "For you", count = forYouCount)
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isCleanLight) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        CleanLightSectionLabel(title = "For you", count = forYouCount)
        // CleanLight and Frost are the only branches whose caption color comes from their own
        // theme tokens rather than white at 70% alpha.
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = CleanLightTokens.muted,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isFrost) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        FrostSectionLabel(title = "For you", count = forYouCount)
        // As with CleanLight, the Frost caption uses FrostTokens.muted instead of the shared
        // translucent white.
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = FrostTokens.muted,
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isNeon) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        NeonSectionLabel(title = "For you", count = forYouCount)
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else if (isWaveform) {
        val forYouCount = forYouShelves.value.sumOf { it.items.size }
        WaveformSectionLabel(title = "For you", count = forYouCount)
        Text(
            text =
                "Based on what you played and liked — simple rules on this device, not AI.",
            style = MaterialTheme.typography.bodySmall,
            color = Color.White.copy(alpha = 0.7f),
            modifier = Modifier.padding(horizontal = 20.dp),
        )
        Spacer(Modifier.height(8.dp))
    } else {
        // Fallback when no theme flag is true. The padding sits on the Column, so the title,
        // caption and spacer all share the 20 dp horizontal inset. This branch never reads
        // forYouShelves, so it shows no count.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.padding(horizontal = 20.dp)
        ) {
            // The title is drawn directly here, in the theme's titleLarge style forced to bold,
            // where the other branches use a themed section label composable.
            Text(
                text = "For you",
                style =
                    MaterialTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold,
                    ),
            )
            // The caption color follows the Material color scheme's onSurfaceVariant, so it
            // changes with the active scheme, unlike the fixed white used by most themed branches.
            Text(
                text =
                    "Based on what you played and liked — simple rules on this device, not AI.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Here the gap sits inside the padded Column, while in the themed branches it follows
            // the caption directly.
            Spacer(Modifier.height(8.dp))
        }
    }
}
