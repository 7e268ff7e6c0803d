/*
 * Draws the top item of the home screen's lazy list, choosing one of eleven layouts from ten theme
 * flags tested in a fixed order, with a default layout when none is set. The owner builds a
 * HomeScreenContent with those flags, the home data as Compose State holders, two plain candidate
 * lists and navigation callbacks, then invokes it with a LazyItemScope. Each call first works out
 * whether every home data source is empty; if so and nothing is loading, the chosen theme shows
 * the shared empty state with a search action and a backup-import button. Otherwise it draws that
 * theme's hero block, carousel or quick-pick grid, or a plain search prompt. Every play tap goes
 * through playFromList with the view model, onTrackClick, the list the item was shown from and the
 * tapped item.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.MoodsAndGenres
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.AuroraHeroCarousel
import com.cymevio.verieon.ui.aurora.AuroraHomeHeader
import com.cymevio.verieon.ui.aurora.AuroraQuickPickTile
import com.cymevio.verieon.ui.aurora.AuroraTokens
import com.cymevio.verieon.ui.cassette.CassetteHeroBlock
import com.cymevio.verieon.ui.cleanlight.CleanLightHeroBlock
import com.cymevio.verieon.ui.cleanlight.CleanLightTokens
import com.cymevio.verieon.ui.common.EmptyState
import com.cymevio.verieon.ui.concert.ConcertHeroBlock
import com.cymevio.verieon.ui.deck.DeckHeroBlock
import com.cymevio.verieon.ui.frost.FrostHeroBlock
import com.cymevio.verieon.ui.frost.FrostTokens
import com.cymevio.verieon.ui.neon.NeonHeroBlock
import com.cymevio.verieon.ui.neon.NeonTokens
import com.cymevio.verieon.ui.orbit.OrbitHeroBlock
import com.cymevio.verieon.ui.vinyl.VinylHeroBlock
import com.cymevio.verieon.ui.waveform.WaveformHeroBlock

/**
 * Lazy item content of the home screen. It picks the layout for the active theme and
 * shows the header, empty state, hero block or quick picks. Tapping an item plays
 * from the list it was shown in.
 */
internal class HomeScreenContent(
    private val isAurora: Boolean,
    private val isOrbit: Boolean,
    private val viewModel: HomeViewModel,
    private val onTrackClick: () -> Unit,
    private val quickPicks: State<List<ShelfItem>>,
    private val isDeck: Boolean,
    private val deckCandidates: List<ShelfItem>,
    private val isVinyl: Boolean,
    private val isCassette: Boolean,
    private val isConcert: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val isCleanLight: Boolean,
    private val isFrost: Boolean,
    private val shortcuts: State<List<HomeShortcut>>,
    private val forYouShelves: State<List<Shelf>>,
    private val chartsShelves: State<List<Shelf>>,
    private val newReleasesShelves: State<List<Shelf>>,
    private val indiaShelves: State<List<Shelf>>,
    private val moods: State<MoodsAndGenres>,
    private val shelves: State<List<Shelf>>,
    private val onNavigateToSearch: (String) -> Unit,
    private val onShortcutsClick: () -> Unit,
    private val heroCandidates: List<ShelfItem>,
    private val isLoading: State<Boolean>,
) {
    /**
     * Marked operator so an instance can be called like a composable function with the item scope,
     * and with(itemScope) puts LazyItemScope members in reach for the body. The State fields are
     * read through .value, so the calling composition subscribes to them and redraws when quick
     * picks, shelves, moods or the loading flag change. heroCandidates and deckCandidates are
     * plain lists fixed at construction, so reading them subscribes to nothing.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) = with(itemScope) {
        // True only when all nine sources are empty: quick picks, shortcuts, the four shelf
        // groups, the mood list, the genre list and the general shelves. In this file the
        // shortcuts, shelf groups and moods are read only for this test. Every branch pairs it
        // with !isLoading.value. A first load that has no data yet therefore does not show the
        // empty state and falls through to that theme's next branch instead.
        val everythingEmpty = quickPicks.value.isEmpty() && shortcuts.value.isEmpty() &&
            forYouShelves.value.isEmpty() && chartsShelves.value.isEmpty() &&
            newReleasesShelves.value.isEmpty() && indiaShelves.value.isEmpty() &&
            moods.value.moods.isEmpty() && moods.value.genres.isEmpty() && shelves.value.isEmpty()
        // The flags are checked in this order, so when more than one is true the earliest wins.
        // Aurora and the default layout draw their heading once, above all three states. The other
        // themes repeat the greeting inside each branch or pass it to their hero block.
        if (isAurora) {
            // Every column-based state in this file uses the same padding: 20 dp at the sides and
            // 16 dp top and bottom.
            Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                AuroraHomeHeader()
                Spacer(Modifier.height(16.dp))
                // With no data but isLoading true, this test fails and Aurora moves on to the hero
                // check. If heroCandidates is also empty, it lands on the plain search prompt.
                if (everythingEmpty && !isLoading.value) {
                    // The action button sends the user to search through the same callback the
                    // plain Search buttons use.
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — " +
                            "once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    // Centered under the empty state through ColumnScope.align. It only forwards
                    // the tap to onShortcutsClick, so the owner decides what the tap opens.
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                } else if (heroCandidates.isNotEmpty()) {
                    // heroCandidates is both the carousel's content and the list passed on a tap.
                    // A hero therefore plays within the carousel's items, not within quick picks.
                    AuroraHeroCarousel(
                        heroes = heroCandidates,
                        onPlay = { hero -> playFromList(viewModel, onTrackClick, heroCandidates, hero) },
                    )
                    // Aurora shows quick picks only when hero candidates exist. If heroCandidates
                    // is empty but quick picks are not, the else branch below shows the search
                    // prompt and the picks stay hidden.
                    if (quickPicks.value.isNotEmpty()) {
                        Spacer(Modifier.height(24.dp))
                        // labelLarge is copied with SemiBold weight and 2 sp letter spacing for
                        // this uppercase gold label.
                        Text(
                            "PICK UP WHERE YOU LEFT OFF",
                            color = AuroraTokens.goldText,
                            style = MaterialTheme.typography.labelLarge.copy(
                                fontWeight = FontWeight.SemiBold,
                                letterSpacing = 2.sp,
                            ),
                        )
                        // Below, take(4) runs before chunked(2), so at most two rows appear. For
                        // example, 3 picks become rows [a, b] and [c], and 6 picks are cut to [a,
                        // b] and [c, d].
                        Spacer(Modifier.height(12.dp))
                        // Cap quick-picks at 4, two per row.
                        quickPicks.value.take(4).chunked(2).forEach { rowItems ->
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.Top,
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                // Each tile gets weight 1f, so two tiles split the row evenly
                                // around the 12 dp gap. The tap passes the whole quickPicks.value,
                                // read when the tap happens, not the four tiles shown.
                                rowItems.forEach { pick ->
                                    AuroraQuickPickTile(
                                        item = pick,
                                        onClick = { playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                                        modifier = Modifier.weight(1f),
                                    )
                                }
                                // Pads a short row so a lone tile keeps half the width. With 3
                                // picks the second row holds one tile, so repeat(2 - 1) adds one
                                // weighted spacer. A full row adds none, and rowItems never holds
                                // more than 2.
                                repeat(2 - rowItems.size) { Spacer(Modifier.weight(1f)) }
                            }
                            // A 12 dp gap follows every row, the last one included.
                            Spacer(Modifier.height(12.dp))
                        }
                    }
                } else {
                    // Reached when heroCandidates is empty and the empty-and-idle test failed.
                    // That covers loading with no data yet, and data that has shelves or quick
                    // picks but no hero candidates.
                    Text(
                        "Search for a song, artist or album to start listening.",
                        color = Color.White.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Starts a search from the fallback prompt. The empty state's action button
                    // uses the same callback.
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        } else if (isOrbit) {
            // Orbit splits three ways: empty and idle, then quick picks present, then a search
            // prompt. Vinyl, Cassette, Concert, Neon and Waveform follow the same pattern.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    // greeting() supplies the heading. Orbit draws it in plain white bold in both
                    // its empty state and its fallback.
                    Text(
                        greeting(),
                        color = Color.White,
                        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                    )
                    Spacer(Modifier.height(16.dp))
                    // The empty-state wording, action and import button are the same across every
                    // theme.
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — " +
                            "once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else if (quickPicks.value.isNotEmpty()) {
                // Entered only when quick picks are non-empty, so firstOrNull() never yields null
                // here. others receives the full list, first item included. Both the hero tap and
                // the other-item tap play from quickPicks.value as it stands at tap time.
                OrbitHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            } else {
                // Covers loading with nothing yet, and the case where shelves, shortcuts or moods
                // have data but quick picks are empty.
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(
                        greeting(),
                        color = Color.White,
                        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        "Search for a song, artist or album to start listening.",
                        color = Color.White.copy(alpha = 0.8f),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        } else if (isDeck) {
            // Deck has no quick-picks test. Whenever the empty state is skipped, Deck draws
            // DeckHeroBlock, even if deckCandidates is empty, for example during a first load.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(
                        greeting(),
                        color = Color.White,
                        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                    )
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — " +
                            "once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else {
                // deckCandidates is both what the block shows and the list passed on a card tap. A
                // card therefore plays within the deck, not within quick picks.
                DeckHeroBlock(
                    greeting = greeting(),
                    items = deckCandidates,
                    onItemClick = { card -> playFromList(viewModel, onTrackClick, deckCandidates, card) },
                )
            }
        } else if (isVinyl) {
            // Same three-way split as Orbit. The white greeting is written on one line here, but
            // the styling is the same.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    // Heading in white, headlineSmall with bold weight, matching Orbit and Deck.
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else if (quickPicks.value.isNotEmpty()) {
                // Reached only with at least one quick pick, so heroItem is non-null. The hero tap
                // and the other-item tap both use the whole current quick-picks list.
                VinylHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            } else {
                // Fallback when data exists or is loading but quick picks are empty. The greeting
                // is drawn here because VinylHeroBlock, which would normally carry it, is not
                // shown.
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    Text("Search for a song, artist or album to start listening.", color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        } else if (isCassette) {
            // Cassette repeats the Orbit split: empty and idle, then quick picks present, then a
            // search prompt.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else if (quickPicks.value.isNotEmpty()) {
                // heroItem cannot be null here because the branch needs a non-empty quick-picks
                // list. Both click paths read quickPicks.value when invoked.
                CassetteHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            } else {
                // Search prompt for Cassette when quick picks are empty but the empty state was
                // skipped.
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    Text("Search for a song, artist or album to start listening.", color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        } else if (isConcert) {
            // Concert repeats the same split, with white greeting text in every state that draws
            // it.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else if (quickPicks.value.isNotEmpty()) {
                // Entered only with quick picks present. others includes the hero item as well.
                ConcertHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            } else {
                // Concert fallback: greeting, a hint line at 80% white and a Search button.
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    Text("Search for a song, artist or album to start listening.", color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        } else if (isNeon) {
            // Neon keeps the three-way split but styles its heading differently from the
            // white-text themes.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    // The greeting is uppercased and drawn in NeonTokens.cyan, here and in the
                    // fallback below.
                    Text(greeting().uppercase(), color = NeonTokens.cyan, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else if (quickPicks.value.isNotEmpty()) {
                // Reached only with at least one quick pick. Both taps play from the current
                // quick-picks list.
                NeonHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            } else {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    // Matches the empty-state heading above: the greeting uppercased, in cyan.
                    Text(greeting().uppercase(), color = NeonTokens.cyan, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    Text("Search for a song, artist or album to start listening.", color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        } else if (isWaveform) {
            // Waveform follows the same three-way split as Orbit.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else if (quickPicks.value.isNotEmpty()) {
                // Reached only with at least one quick pick, so heroItem is non-null. isPlaying is
                // given as a literal at this call site.
                WaveformHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    isPlaying = false,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            } else {
                // Waveform fallback when quick picks are empty but the empty state was skipped.
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    Text(greeting(), color = Color.White, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    Text("Search for a song, artist or album to start listening.", color = Color.White.copy(alpha = 0.8f), style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(16.dp))
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        } else if (isCleanLight) {
            // Like Deck and Frost, CleanLight skips the quick-picks test, so its hero block is
            // drawn whenever the empty state is not.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    // The heading uses CleanLightTokens.ink rather than white.
                    Text(
                        greeting(),
                        color = CleanLightTokens.ink,
                        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                    )
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else {
                // heroItem is null here when quick picks are empty, for example while loading, or
                // when only shelves, shortcuts or moods have data. In that case others is an empty
                // list.
                CleanLightHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            }
        } else if (isFrost) {
            // Frost mirrors CleanLight: there are only two states, and the hero block is drawn
            // whenever the empty state is not.
            if (everythingEmpty && !isLoading.value) {
                Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                    // The heading uses FrostTokens.ink rather than white.
                    Text(greeting(), color = FrostTokens.ink, style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold))
                    Spacer(Modifier.height(16.dp))
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(onClick = onShortcutsClick, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("Import a backup (restores profiles too)")
                    }
                }
            } else {
                // heroItem is null and others is empty when quick picks are empty, for example
                // during a first load with no data.
                FrostHeroBlock(
                    greeting = greeting(),
                    heroItem = quickPicks.value.firstOrNull(),
                    others = quickPicks.value,
                    onHeroClick = { hero -> playFromList(viewModel, onTrackClick, quickPicks.value, hero) },
                    onOtherClick = { pick -> playFromList(viewModel, onTrackClick, quickPicks.value, pick) },
                )
            }
        } else {
            // The default layout shows the greeting above every state. No color is set, so it
            // comes from the text style or the surrounding content color.
            Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp)) {
                Text(
                    greeting(),
                    style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
                )
                // Unlike the themed branches, no spacer separates the greeting from the empty
                // state here.
                if (everythingEmpty && !isLoading.value) {
                    EmptyState(
                        title = "Nothing here yet",
                        description = "Search for a song, artist or album to start listening — " +
                            "once you play something, your quick picks will show up here.",
                        actionLabel = "Search YouTube Music",
                        onAction = { onNavigateToSearch("") },
                    )
                    TextButton(
                        onClick = onShortcutsClick,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                    ) { Text("Import a backup (restores profiles too)") }
                } else if (quickPicks.value.isNotEmpty()) {
                    // Unlike Aurora's grid, this one has no cap: every quick pick is shown, three
                    // per row, and it needs no hero candidates.
                    Text(
                        "Pick up where you left off",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Spacer(Modifier.height(16.dp))
                    // chunked(3) turns 7 picks into rows of 3, 3 and 1. A single pick gives one
                    // row of 1.
                    quickPicks.value.chunked(3).forEach { rowItems ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                            modifier = Modifier.fillMaxWidth(),
                        ) {
                            // Each card takes weight 1f, so three cards split the row evenly after
                            // two 8 dp gaps. A tap plays from the full quick-picks list read at
                            // tap time.
                            rowItems.forEach { pick ->
                                QuickPickCard(
                                    item = pick,
                                    onClick = {
                                        playFromList(viewModel, onTrackClick, quickPicks.value, pick)
                                    },
                                    modifier = Modifier.weight(1f),
                                )
                            }
                            // Fills a short last row. With 7 picks the third row has one card, so
                            // repeat(3 - 1) adds two weighted spacers and the card keeps a third
                            // of the width.
                            repeat(3 - rowItems.size) { Spacer(Modifier.weight(1f)) }
                        }
                        // An 8 dp gap follows every row, including the last.
                        Spacer(Modifier.height(8.dp))
                    }
                } else {
                    // Reached while loading with nothing yet, or when other home data exists but
                    // quick picks are empty. It uses onSurfaceVariant like the label above.
                    Text(
                        "Search for a song, artist or album to start listening.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Spacer(Modifier.height(16.dp))
                    // Starts a search with the same callback as the empty state's action button.
                    Button(onClick = { onNavigateToSearch("") }) { Text("Search") }
                }
            }
        }

    }
}
