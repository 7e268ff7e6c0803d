/*
 * Renders a lazy-list chip for the TITLE_A_Z album sort, and a click stores that value in
 * albumSort, the state that decides which album chip is selected.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cymevio.verieon.domain.library.LibraryAlbumSort

internal class TitleAzAlbumSortChipItem(
    private val albumSort: MutableState<LibraryAlbumSort>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // This is selected only when albumSort equals TITLE_A_Z, so at most one album chip is
        // highlighted.
        val selected = albumSort.value == LibraryAlbumSort.TITLE_A_Z
        // Remembered without keys, so the same click lambda is reused on each recomposition.
        val onClick = remember {
            { albumSort.value = LibraryAlbumSort.TITLE_A_Z }
        }
        SortChip(
            label = "A–Z",
            selected = selected,
            onClick = onClick,
        )
    }
}
