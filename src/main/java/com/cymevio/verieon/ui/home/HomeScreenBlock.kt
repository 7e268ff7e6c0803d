/*
 * Routes taps on home-screen items to list playback in the view model. HomeScreenBlock holds lists
 * and State holders captured from the home screen. Each click handler picks the list for the
 * tapped section and passes it, the tapped item and onTrackClick to the top-level playFromList,
 * which forwards them to HomeViewModel.playFromList.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.runtime.State
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.MoodsAndGenres
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem

// Home screen content block: holds the values captured from the enclosing home screen and the
// click handlers that start playback from a list.
internal class HomeScreenBlock(
    private val isAurora: Boolean,
    private val isOrbit: Boolean,
    private val viewModel: HomeViewModel,
    private val onTrackClick: () -> Unit,
    private val quickPicksDelegate: State<List<ShelfItem>>,
    private val isDeck: Boolean,
    private val deckCandidates: List<ShelfItem>,
    private val isVinyl: Boolean,
    private val isCassette: Boolean,
    private val isConcert: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val isCleanLight: Boolean,
    private val isFrost: Boolean,
    private val shortcutsDelegate: State<List<HomeShortcut>>,
    private val forYouShelvesDelegate: State<List<Shelf>>,
    private val chartsShelvesDelegate: State<List<Shelf>>,
    private val newReleasesShelvesDelegate: State<List<Shelf>>,
    private val indiaShelvesDelegate: State<List<Shelf>>,
    private val moodsDelegate: State<MoodsAndGenres>,
    private val shelvesDelegate: State<List<Shelf>>,
    private val onNavigateToSearch: (String) -> Unit,
    private val onShortcutsClick: () -> Unit,
    private val heroCandidates: List<ShelfItem>,
    private val isLoadingDelegate: State<Boolean>,
) {
    /**
     * Hero playback uses heroCandidates, which stays fixed from when the block was built.
     */
    fun onHeroClick(hero: ShelfItem) {
        playFromList(viewModel, onTrackClick, heroCandidates, hero)
    }

    /**
     * Reads quickPicksDelegate.value at tap time, so a pick tapped after a refresh plays within
     * the refreshed list.
     */
    fun onQuickPickTileClick(pick: ShelfItem) {
        playFromList(viewModel, onTrackClick, quickPicksDelegate.value, pick)
    }

    fun onDeckCardClick(card: ShelfItem) {
        playFromList(viewModel, onTrackClick, deckCandidates, card)
    }

    /**
     * Resolves the same list as onQuickPickTileClick, so tile and row taps on one pick behave
     * alike.
     */
    fun onQuickPickClick(pick: ShelfItem) {
        playFromList(viewModel, onTrackClick, quickPicksDelegate.value, pick)
    }
}

/**
 * Every handler above funnels through here; it adds no logic, so any playback rules live in
 * HomeViewModel.playFromList.
 */
internal fun playFromList(
    viewModel: HomeViewModel,
    onPlayed: () -> Unit,
    list: List<ShelfItem>,
    tapped: ShelfItem,
) {
    viewModel.playFromList(list, tapped, onPlayed)
}
