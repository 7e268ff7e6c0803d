/*
 * Fills one lazy-list item with the new-release shelf rows, passing the ten scene flags to
 * ShelfRowsBlock and wiring its three callbacks. Dismissed keys live in the shared
 * deckDismissedToday state, and its current set goes back in as dismissedKeys. Plays go to
 * playFromList with the tapped shelf's full item list, and browse taps go to onBrowseClick.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem

@Composable
internal fun LazyItemScope.HomeScreenShelfRowsItem(
    isAurora: Boolean, isOrbit: Boolean, isDeck: Boolean,
    isVinyl: Boolean, isCassette: Boolean, isConcert: Boolean,
    isNeon: Boolean, isWaveform: Boolean, isCleanLight: Boolean,
    isFrost: Boolean,
    viewModel: HomeViewModel,
    onTrackClick: () -> Unit,
    onArtistClick: (String) -> Unit,
    onAlbumClick: (String) -> Unit,
    onPlaylistClick: (String) -> Unit,
    newReleasesShelves: State<List<Shelf>>,
    deckDismissedToday: MutableState<Set<String>>,
) {
    // onDismiss is remembered with no keys, while onPlay and onBrowse are rebuilt only when the
    // inputs listed in their remember calls change.
    ShelfRowsBlock(
        shelves = newReleasesShelves.value,
        isAurora = isAurora, isOrbit = isOrbit, isDeck = isDeck,
        isVinyl = isVinyl, isCassette = isCassette, isConcert = isConcert,
        isNeon = isNeon, isWaveform = isWaveform, isCleanLight = isCleanLight,
        isFrost = isFrost,
        dismissedKeys = deckDismissedToday.value,
        onDismiss = remember {
            { item: ShelfItem ->
                // Dismissed items are keyed by videoId, falling back to the title.
                val key = item.videoId ?: item.title
                // Assigning a new set is what updates the state. An item with a null videoId and
                // title Intro adds Intro, and a key already present leaves the set unchanged.
                deckDismissedToday.value =
                    deckDismissedToday.value + key
            }
        },
        onPlay = remember(viewModel, onTrackClick) {
            { shelf: Shelf, item: ShelfItem ->
                playFromList(viewModel, onTrackClick, shelf.items, item)
            }
        },
        onBrowse = remember(onArtistClick, onAlbumClick, onPlaylistClick) {
            { item: ShelfItem -> onBrowseClick(onArtistClick, onAlbumClick, onPlaylistClick, item) }
        },
    )
}
