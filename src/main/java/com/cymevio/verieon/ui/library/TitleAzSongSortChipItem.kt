/*
 * Renders a lazy-list chip for the TITLE_A_Z song sort, and clicking it assigns that value to
 * songSort, from which the selected flag is also read.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cymevio.verieon.domain.library.LibrarySongSort

internal class TitleAzSongSortChipItem(
    private val songSort: MutableState<LibrarySongSort>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // A change to songSort from any chip recomposes this one, which flips selected
        // accordingly.
        val selected = songSort.value == LibrarySongSort.TITLE_A_Z
        // One remembered lambda serves every recomposition because it captures only songSort.
        val onClick = remember {
            { songSort.value = LibrarySongSort.TITLE_A_Z }
        }
        SortChip(
            label = "A–Z",
            selected = selected,
            onClick = onClick,
        )
    }
}
