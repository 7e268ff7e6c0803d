/*
 * Renders a chip inside a lazy list item that shows whether the DOWNLOADED song filter is active
 * and asks the view model to apply that filter when clicked.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class DownloadedFilterChipItem(
    private val libraryViewModel: LibraryViewModel,
    private val songFilter: State<LibrarySongFilter>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading songFilter.value during composition makes the chip recompose whenever the filter
        // changes elsewhere.
        val selected = songFilter.value == LibrarySongFilter.DOWNLOADED
        // Keyed on the view model, so a different instance gets a new lambda that does not call
        // the old one.
        val onClick = remember(libraryViewModel) {
            { libraryViewModel.setSongFilter(LibrarySongFilter.DOWNLOADED) }
        }
        SortChip(
            label = "Downloaded",
            selected = selected,
            onClick = onClick,
        )
    }
}
