/*
 * Renders a browse page as one scrolling column over a washed background. It reads shelves, a
 * loading flag and an error from the view model and asks it to load whenever the browse id or
 * params change. Below a header that always appears, exactly one state is shown: loading, error,
 * empty, or the shelves. Item taps are sent to the artist, album or playlist callback by the
 * item's kind.
 */
package com.cymevio.verieon.ui.discovery

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.common.SkinWashBackground

@Composable
fun BrowseScreen(
    browseId: String,
    params: String?,
    title: String,
    viewModel: BrowseViewModel = hiltViewModel(),
    onArtistClick: (String) -> Unit = {},
    onAlbumClick: (String) -> Unit = {},
    onPlaylistClick: (String) -> Unit = {},
    onTrackClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val shelves by viewModel.shelves.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    // Keyed on browseId and params only, so recomposition or a new title does not reload.
    LaunchedEffect(browseId, params) {
        viewModel.load(browseId, params)
    }

    // Items without a browse id are ignored; anything that is not an artist or album opens as a playlist.
    fun onBrowseClick(item: ShelfItem) {
        val id = item.browseId ?: return
        when {
            item.isArtist -> onArtistClick(id)
            item.isAlbum -> onAlbumClick(id)
            item.isPlaylist -> onPlaylistClick(id)
            else -> onPlaylistClick(id)
        }
    }

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        SkinWashBackground()

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // The header sits above every state, so the title stays visible while loading or on
            // error.
            item { BrowseHeader(title) }

            when {
                // Loading is checked first, so an error or old shelves are not shown while
                // isLoading is true.
                isLoading -> {
                    item { BrowseLoading() }
                    item { BrowseLoadingMore() }
                }
                error != null -> {
                    item { BrowseError(viewModel, browseId, params, error) }
                }
                shelves.isEmpty() -> item { BrowseEmpty() }
                else -> {
                    // Empty shelves are dropped before indices and keys are made, so the index
                    // passed to ShelfContent refers to visibleShelves: shelves [A(empty), B] gives
                    // one item, key "0:B".
                    val visibleShelves = shelves.filter { it.items.isNotEmpty() }
                    // Lazy list keys must be unique, so the position goes with the shelf title.
                    items(
                        count = visibleShelves.size,
                        key = { "$it:${visibleShelves[it].title}" },
                    ) { index ->
                        ShelfContent(
                            visibleShelves,
                            index,
                            viewModel,
                            onTrackClick,
                            { item: ShelfItem -> onBrowseClick(item) },
                        )
                    }
                }
            }
        }
    }
}
