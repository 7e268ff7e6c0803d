/*
 * Draws the ranked charts list using the visual style picked by a chain of theme flags, and sends
 * every row click to the same playback call. The flags are checked in a fixed order (Orbit, Deck,
 * Vinyl, Concert, Neon, Waveform, Cassette, CleanLight), so the first true flag wins and Frost is
 * used when all are false. Each list is built from ranked. A click hands playFromList the view
 * model, onTrackClick, rankedShelf.items and the tapped item. The displayed list and the play list
 * come in as separate inputs, and nothing here requires them to match.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.cassette.CassetteChartsRankedList
import com.cymevio.verieon.ui.cleanlight.CleanLightChartsRankedList
import com.cymevio.verieon.ui.concert.ConcertChartsRankedList
import com.cymevio.verieon.ui.deck.DeckChartsRankedList
import com.cymevio.verieon.ui.frost.FrostChartsRankedList
import com.cymevio.verieon.ui.neon.NeonChartsRankedList
import com.cymevio.verieon.ui.orbit.OrbitChartsRankedList
import com.cymevio.verieon.ui.vinyl.VinylChartsRankedList
import com.cymevio.verieon.ui.waveform.WaveformChartsRankedList

/** `itemContent` body showing the ranked charts list in the active theme. */
internal class HomeScreenChartsItem(
    private val isOrbit: Boolean,
    private val ranked: List<ShelfItem>,
    private val viewModel: HomeViewModel,
    private val onTrackClick: () -> Unit,
    private val rankedShelf: Shelf,
    private val isDeck: Boolean,
    private val isVinyl: Boolean,
    private val isConcert: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val isCassette: Boolean,
    private val isCleanLight: Boolean
) {
    /**
     * The flags are constructor vals, so recomposing this instance always lands in the same
     * branch. A different theme needs a new instance with different flags.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
                    // Precedence example: if isOrbit and isNeon are both true, only
                    // OrbitChartsRankedList is drawn, because the else-if chain stops at the first
                    // true flag.
                    if (isOrbit) {
                        // The lambda gets the tapped item and plays it against rankedShelf.items
                        // rather than ranked. Every branch below wires its click the same way.
                        OrbitChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else if (isDeck) {
                        DeckChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else if (isVinyl) {
                        VinylChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else if (isConcert) {
                        ConcertChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else if (isNeon) {
                        NeonChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else if (isWaveform) {
                        WaveformChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else if (isCassette) {
                        CassetteChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else if (isCleanLight) {
                        // CleanLight is checked last among the flags, so it applies only when the
                        // seven earlier flags are all false.
                        CleanLightChartsRankedList(
                            ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    } else {
                        // This branch is reached only when all eight flags are false. Unlike the
                        // other branches, it passes the list by the parameter name items.
                        FrostChartsRankedList(
                            items = ranked,
                            onClick = { item ->
                                playFromList(viewModel, onTrackClick, rankedShelf.items, item)
                            },
                        )
                    }
    }
}
