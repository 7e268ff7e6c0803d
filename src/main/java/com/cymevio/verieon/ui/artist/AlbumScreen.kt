/*
 * Renders an album page: it asks the view model to load the album for the given browse id, then
 * draws a spinner, an error with retry, or a scrolling list built from the view model's detail,
 * loading and error flows. The three flows are checked together, so the spinner and the error only
 * replace the page while no detail exists yet; detail that has already loaded stays on screen
 * during later reloads or failures. The list shows, in order, a header, the tracks or an empty
 * placeholder, the non-empty shelves and a footer.
 */
package com.cymevio.verieon.ui.artist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.ui.common.EmptyState
import com.cymevio.verieon.ui.common.SkinWashBackground

@Composable
fun AlbumScreen(
    browseId: String,
    viewModel: AlbumViewModel = hiltViewModel(),
    onArtistClick: (String) -> Unit = {},
    onAlbumClick: (String) -> Unit = {},
    onTrackClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    val state by viewModel.detail.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    // Keyed on browseId, so load runs again when the id changes but not on every recomposition.
    LaunchedEffect(browseId) {
        viewModel.load(browseId)
    }

    Box(modifier = modifier.fillMaxSize()) {
        SkinWashBackground()

        // A reload while detail is already present falls through to the list, which keeps the old
        // content visible.
        if (isLoading && state == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else if (error != null && state == null) {
            // Retry calls load directly because the LaunchedEffect will not rerun while browseId
            // is unchanged.
            EmptyState(
                title = "Could not load this album",
                description = error ?: "Check your connection and try again.",
                onAction = { viewModel.load(browseId) },
                actionLabel = "Retry",
                modifier = Modifier.fillMaxSize()
            )
        } else {
            // With no detail, no loading and no error, only the background is drawn.
            state?.let { detail ->
                LazyColumn(Modifier.fillMaxSize()) {
                    item {
                        AlbumHeader(
                            detail,
                            onArtistClick,
                            viewModel,
                            onTrackClick
                        )
                    }

                    if (detail.tracks.isNotEmpty()) {
                        item { TracksHeader() }
                        // videoId must be unique within the album, since keys in a lazy list must
                        // not repeat.
                        itemsIndexed(detail.tracks, key = { _, item -> item.videoId }) { index, track ->
                            TrackItem(
                                index,
                                track,
                                viewModel,
                                detail,
                                onTrackClick
                            )
                        }
                    } else {
                        // The header still shows when the album has no tracks.
                        item { EmptyTracks() }
                    }

                    // Empty shelves are dropped so no bare headings show. Shelves are keyed by
                    // position and title, so shelves sharing a title still get distinct keys.
                    itemsIndexed(
                        detail.shelves.filter { shelf -> shelf.items.isNotEmpty() },
                        key = { index, shelf -> "shelf:$index:${shelf.title}" }) { _, shelf ->
                        ShelfItem(
                            shelf,
                            viewModel,
                            onTrackClick,
                            onAlbumClick
                        )
                    }

                    // The footer always comes last, after the shelves, even when every shelf is
                    // filtered out.
                    item { AlbumFooter() }
                }
            }
        }
    }
}
