/*
 * Renders a lazy-list chip for the RECENTLY_ADDED album sort, where a click sets albumSort to that
 * value and the selection is derived from the same state.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cymevio.verieon.domain.library.LibraryAlbumSort

internal class RecentlyAddedAlbumSortChipItem(
    private val albumSort: MutableState<LibraryAlbumSort>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The chip shows as selected exactly while albumSort holds RECENTLY_ADDED.
        val selected = albumSort.value == LibraryAlbumSort.RECENTLY_ADDED
        // Remembered once so the click handler keeps the same identity between recompositions.
        val onClick = remember {
            { albumSort.value = LibraryAlbumSort.RECENTLY_ADDED }
        }
        SortChip(
            label = "Recently added",
            selected = selected,
            onClick = onClick,
        )
    }
}
