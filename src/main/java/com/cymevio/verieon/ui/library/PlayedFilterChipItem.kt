/*
 * Renders a lazy-list chip marking the PLAYED song filter as selected and routes clicks to the
 * view model's setSongFilter rather than mutating the state directly.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class PlayedFilterChipItem(
    private val libraryViewModel: LibraryViewModel,
    private val songFilter: State<LibrarySongFilter>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // songFilter is a read-only State, so the chip only changes once the view model updates
        // it.
        val selected = songFilter.value == LibrarySongFilter.PLAYED
        // A new view model instance yields a new lambda, so clicks never reach a replaced model.
        val onClick = remember(libraryViewModel) {
            { libraryViewModel.setSongFilter(LibrarySongFilter.PLAYED) }
        }
        SortChip(
            label = "Played",
            selected = selected,
            onClick = onClick,
        )
    }
}
