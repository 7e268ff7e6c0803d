/*
 * Shows the heading above the New releases block. The first true flag among the ten scene flags
 * picks that scene's label composable, which receives the fixed title and the total number of
 * items across every shelf. When no flag is true, a plain SectionHeader with only the title is
 * used. The checks run in a fixed order, so an earlier flag wins when several are true.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.ui.common.SectionHeader

/**
 * Section label for the New releases block, themed per scene. Themed labels
 * show the total item count across all shelves.
 */
@Composable
internal fun LazyItemScope.HomeScreenNewReleasesLabel(
    isAurora: Boolean, isOrbit: Boolean, isDeck: Boolean,
    isVinyl: Boolean, isCassette: Boolean, isConcert: Boolean,
    isNeon: Boolean, isWaveform: Boolean, isCleanLight: Boolean,
    isFrost: Boolean,
    newReleasesShelves: State<List<Shelf>>,
) {
    // Scene-specific section heading.
    if (isAurora) {
        // Aurora is checked first. For shelves holding 4 and 6 items the count passed is 10, and
        // an empty shelf list gives 0.
        com.cymevio.verieon.ui.aurora.AuroraSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isOrbit) {
        com.cymevio.verieon.ui.orbit.OrbitSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isDeck) {
        com.cymevio.verieon.ui.deck.DeckSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isVinyl) {
        com.cymevio.verieon.ui.vinyl.VinylSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isCassette) {
        com.cymevio.verieon.ui.cassette.CassetteSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isConcert) {
        // Each themed branch reads newReleasesShelves.value, so the label recomposes when the
        // shelf list changes.
        com.cymevio.verieon.ui.concert.ConcertSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isNeon) {
        com.cymevio.verieon.ui.neon.NeonSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isWaveform) {
        com.cymevio.verieon.ui.waveform.WaveformSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isCleanLight) {
        com.cymevio.verieon.ui.cleanlight.CleanLightSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else if (isFrost) {
        com.cymevio.verieon.ui.frost.FrostSectionLabel(
            "New releases",
            newReleasesShelves.value.sumOf { it.items.size },
        )
    } else {
        // Reached only when all ten flags are false; this header takes no count, so the shelf
        // state is not read in this branch.
        SectionHeader(title = "New releases")
    }
}
