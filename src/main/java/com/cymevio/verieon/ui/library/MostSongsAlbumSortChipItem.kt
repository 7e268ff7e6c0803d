/*
 * Renders a lazy-list chip for the MOST_SONGS album sort, and clicking it assigns that value to
 * the albumSort MutableState that the sibling album chips also read.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cymevio.verieon.domain.library.LibraryAlbumSort

internal class MostSongsAlbumSortChipItem(
    private val albumSort: MutableState<LibraryAlbumSort>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Because albumSort.value is read here, a click on any album chip recomposes this one and
        // updates its selected flag.
        val selected = albumSort.value == LibraryAlbumSort.MOST_SONGS
        // One lambda is created on first composition and then reused, since it only writes a
        // constant into albumSort.
        val onClick = remember {
            { albumSort.value = LibraryAlbumSort.MOST_SONGS }
        }
        SortChip(
            label = "Most songs",
            selected = selected,
            onClick = onClick,
        )
    }
}
