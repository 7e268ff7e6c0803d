/*
 * Renders the home screen's For You section inside a lazy list item and picks one of two layouts
 * by isAurora. With isAurora set, it shows AuroraForYouRow over forYouCandidates, followed by a
 * section gap. Otherwise it reads forYouShelves and deckDismissedToday and hands them to
 * ShelfRowsBlock together with the style flags. Track clicks go to playFromList with the list the
 * track came from, and browse clicks go to onBrowseClick with the three navigation callbacks.
 * Dismissals write back into the passed-in deckDismissedToday state.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.AuroraForYouRow
import com.cymevio.verieon.ui.theme.DesignTokens

internal class HomeScreenShelvesItem(
    private val isAurora: Boolean,
    private val forYouCandidates: List<ShelfItem>,
    private val viewModel: HomeViewModel,
    private val onTrackClick: () -> Unit,
    private val isOrbit: Boolean,
    private val isDeck: Boolean,
    private val isVinyl: Boolean,
    private val isCassette: Boolean,
    private val isConcert: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val isCleanLight: Boolean,
    private val isFrost: Boolean,
    private val onArtistClick: (String) -> Unit,
    private val onAlbumClick: (String) -> Unit,
    private val onPlaylistClick: (String) -> Unit,
    private val forYouShelves: State<List<Shelf>>,
    private val deckDismissedToday: MutableState<Set<String>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        if (isAurora) {
            // Keyed on viewModel, onTrackClick and forYouCandidates, so the cached lambda is
            // rebuilt whenever any of them changes and never plays from a stale candidate list.
            val onCandidateClick = remember(viewModel, onTrackClick, forYouCandidates) {
                { item: ShelfItem ->
                    playFromList(viewModel, onTrackClick, forYouCandidates, item)
                }
            }
            AuroraForYouRow(
                items = forYouCandidates,
                onClick = onCandidateClick
            )
            Spacer(Modifier.height(DesignTokens.sectionGap))
        } else {
            // Reading .value during composition subscribes this item to both states, so a new
            // shelf list or a new dismissal recomposes it.
            val shelvesList = forYouShelves.value
            val dismissed = deckDismissedToday.value
            // Dismissed items are keyed by video id, falling back to the title.
            val onDismiss = remember {
                { item: ShelfItem ->
                    deckDismissedToday.value =
                        deckDismissedToday.value + (item.videoId ?: item.title)
                }
            }
            // The track is played from its own shelf's items, not from every shelf. For example,
            // clicking the third item of a shelf passes that shelf.items together with that item.
            val onPlay = remember(viewModel, onTrackClick) {
                { shelf: Shelf, track: ShelfItem ->
                    playFromList(viewModel, onTrackClick, shelf.items, track)
                }
            }
            // Keyed on the three navigation callbacks so that a changed callback replaces the
            // cached browse lambda.
            val onBrowse = remember(onArtistClick, onAlbumClick, onPlaylistClick) {
                { item: ShelfItem ->
                    onBrowseClick(onArtistClick, onAlbumClick, onPlaylistClick, item)
                }
            }
            // dismissedKeys is the set read above, so the row block sees each key added by
            // onDismiss once this item recomposes.
            ShelfRowsBlock(
                shelves = shelvesList,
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
                onBrowse = onBrowse
            )
        }
    }
}
