/*
 * Renders the home screen's charts item in a lazy list, with one layout for the Aurora theme and a
 * shared shelf-row layout for the other themes. The class holds the theme flags, view model,
 * navigation callbacks, chart shelves state and a mutable set of dismissed keys. Its invoke
 * extension on LazyItemScope is the composable body. Play taps go through playFromList with the
 * tapped shelf's items, and browse taps go through one ShelfItemBrowseClick built from the three
 * navigation callbacks.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.AuroraChartsSection
import com.cymevio.verieon.ui.theme.DesignTokens

/**
 * isAurora only chooses the branch, and the other theme flags are passed to ShelfRowsBlock.
 * deckDismissedToday is read and written by this item, so dismissals last as long as that state
 * object lasts.
 */
internal class HomeScreenLazyItemContent(
    private val isAurora: Boolean,
    private val isOrbit: Boolean,
    private val isDeck: Boolean,
    private val isVinyl: Boolean,
    private val isCassette: Boolean,
    private val isConcert: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val isCleanLight: Boolean,
    private val isFrost: Boolean,
    private val viewModel: HomeViewModel,
    private val onTrackClick: () -> Unit,
    private val onArtistClick: (String) -> Unit,
    private val onAlbumClick: (String) -> Unit,
    private val onPlaylistClick: (String) -> Unit,
    private val chartsShelves: State<List<Shelf>>,
    private val deckDismissedToday: MutableState<Set<String>>,
) {
    @kotlin.Suppress("NAME_SHADOWING")
    @Composable
    operator fun LazyItemScope.invoke() {

            // isAurora is checked first, so it wins even when another theme flag is also true.
            if (isAurora) {
                // Keep the first two chart shelves and drop any whose items
                // list is empty. If none remain the column stays empty.
                val populated = chartsShelves.value.take(2).filter { it.items.isNotEmpty() }
                // The plain Modifier and default-like arrangement leave sizing and padding to
                // AuroraChartsSection.
                Column(
                    Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Each section's onPlay is remembered with the shelf as a key, so it passes
                    // that shelf's own items as the play queue.
                    populated.forEachIndexed { idx, shelf ->
                        AuroraChartsSection(
                            shelf = shelf,
                            onPlay = remember(viewModel, onTrackClick, shelf) {
                                { item: ShelfItem ->
                                    playFromList(
                                        viewModel,
                                        onTrackClick,
                                        shelf.items,
                                        item
                                    )
                                }
                            },

                            onBrowse = remember(onArtistClick, onAlbumClick, onPlaylistClick) {
                                // One browse handler serves every section and is rebuilt only when
                                // a navigation callback changes.
                                ShelfItemBrowseClick(onArtistClick, onAlbumClick, onPlaylistClick)
                            }
                        )
                        // The spacer goes only between sections. For example, two shelves get one
                        // gap after index 0, and a single shelf gets none.
                        if (idx < populated.lastIndex) Spacer(Modifier.height(DesignTokens.sectionGap))
                    }
                }
            } else {
                // Other themes pass the shelves unfiltered to ShelfRowsBlock.
                val nonAurora = chartsShelves.value
                // Reading the value here makes this item recompose when the set changes. A
                // dismissal adds videoId, or title when videoId is null. Adding a key that is
                // already in the set leaves it unchanged.
                val dismissed = deckDismissedToday.value
                // Created once; it reads the current dismissed set when invoked.
                val onDismiss = remember {
                    { item: ShelfItem ->
                        deckDismissedToday.value = deckDismissedToday.value + (item.videoId ?: item.title)
                    }
                }
                // The shelf is not a remember key because it is passed in at each call.
                val onPlay = remember(viewModel, onTrackClick) {
                    { shelf: Shelf, item: ShelfItem -> playFromList(viewModel, onTrackClick, shelf.items, item) }
                }
                // Here the limit of two shelves goes to ShelfRowsBlock as a parameter instead of a
                // take(2) in this code, and empty shelves are not filtered out.
                ShelfRowsBlock(
                    shelves = nonAurora,
                    maxShelvesPerPlatform = 2,
                    isOrbit = isOrbit,
                    isDeck = isDeck,
                    isVinyl = isVinyl,
                    isCassette = isCassette,
                    isConcert = isConcert,
                    isNeon = isNeon,
                    isWaveform = isWaveform,
                    isCleanLight = isCleanLight,
                    isFrost = isFrost,
                    dismissedKeys = dismissed,
                    onDismiss = onDismiss,
                    onPlay = onPlay,
                    onBrowse = remember(onArtistClick, onAlbumClick, onPlaylistClick) {
                ShelfItemBrowseClick(onArtistClick, onAlbumClick, onPlaylistClick)
            },
                )
            }

    }

}
