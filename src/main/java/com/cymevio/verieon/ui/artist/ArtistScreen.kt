/*
 * Shows one artist's page by collecting the view model's detail, loading and error flows and
 * asking it to load the given browseId. A state ladder picks what to draw over the washed
 * background: a spinner, an error panel with a retry, or a lazy list of the artist's content.
 * Clicks on tracks go to one callback; shelf items are routed by their kind to artist, album or
 * playlist callbacks. If there is no detail, no load running and no error, only the background is
 * drawn.
 */
package com.cymevio.verieon.ui.artist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.common.EmptyState
import com.cymevio.verieon.ui.common.SkinWashBackground

/**
 * Artist destination: header, top songs, then the artist's non-empty shelves.
 */
@Composable
fun ArtistScreen(
    browseId: String,
    viewModel: ArtistViewModel = hiltViewModel(),
    onArtistClick: (String) -> Unit = {},
    onAlbumClick: (String) -> Unit = {},
    onPlaylistClick: (String) -> Unit = {},
    onTrackClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val detail by viewModel.detail.collectAsState()
    val loading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    // Keyed on browseId, so load runs once per id and restarts only when the id changes, not on
    // every recomposition.
    LaunchedEffect(browseId) { viewModel.load(browseId) }

    // Routes a shelf item to the matching destination; unknown kinds open as playlists.
    fun onBrowseClick(item: ShelfItem) {
        // Items without a browseId are ignored silently.
        val id = item.browseId ?: return
        when {
            // Checks run in order, so an item flagged as both artist and album opens as an artist.
            item.isArtist -> onArtistClick(id)
            item.isAlbum -> onAlbumClick(id)
            item.isPlaylist -> onPlaylistClick(id)
            else -> onPlaylistClick(id)
        }
    }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        SkinWashBackground()
        when {
            // The spinner appears only before the first detail arrives; a reload with detail
            // already present keeps the list on screen.
            loading && detail == null ->
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            // The elvis is needed because a delegated local cannot be smart cast, even though this
            // branch already knows error is non-null.
            error != null && detail == null ->
                EmptyState(
                    title = "Could not load this artist",
                    description = error ?: "Check your connection and try again.",
                    modifier = Modifier.fillMaxSize(),
                    actionLabel = "Retry",
                    onAction = { viewModel.load(browseId) },
                )
            detail != null -> {
                // The same delegate rule forces the non-null assertion here.
                val artist = detail!!
                LazyColumn(Modifier.fillMaxSize()) {
                    item { ArtistHeader(artist) }

                    if (artist.topSongs.isNotEmpty()) {
                        item { TopSongsHeader(viewModel, artist, onTrackClick) }
                        // Keys are videoIds, so they must be unique within topSongs, as LazyColumn
                        // rejects duplicate keys.
                        itemsIndexed(
                            artist.topSongs,
                            key = { _, t -> t.videoId },
                        ) { index, track ->
                            TopSongItem(
                                track = track,
                                index = index,
                                viewModel = viewModel,
                                artist = artist,
                                onTrackClick = onTrackClick,
                            )
                        }
                    }

                    // Filtering runs on each recomposition of the list content.
                    val shelves = artist.shelves.filter { it.items.isNotEmpty() }
                    // Keys combine a shelf prefix with the shelf's position, so they stay unique
                    // across the whole list even when titles repeat or match a top-song videoId.
                    itemsIndexed(shelves, key = { index, _ -> "shelf:$index" }) { _, shelf ->
                        ShelfRow(
                            shelf = shelf,
                            viewModel = viewModel,
                            onTrackClick = onTrackClick,
                            onItemClick = { onBrowseClick(it) },
                        )
                    }

                    // Trailing 24dp gap so the last shelf does not sit flush with the bottom edge.
                    item { Spacer(Modifier.height(24.dp)) }
                }
            }
        }
    }
}
