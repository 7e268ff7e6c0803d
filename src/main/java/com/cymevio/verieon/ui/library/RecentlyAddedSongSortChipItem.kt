/*
 * Renders a lazy-list chip for the RECENTLY_ADDED song sort, and clicking it writes that constant
 * into the songSort MutableState read by the other song sort chips.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cymevio.verieon.domain.library.LibrarySongSort

internal class RecentlyAddedSongSortChipItem(
    private val songSort: MutableState<LibrarySongSort>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading the state here ties recomposition to sort changes made by any chip.
        val selected = songSort.value == LibrarySongSort.RECENTLY_ADDED
        // Kept stable across recompositions because it only writes a constant value.
        val onClick = remember {
            { songSort.value = LibrarySongSort.RECENTLY_ADDED }
        }
        SortChip(
            label = "Recently added",
            selected = selected,
            onClick = onClick,
        )
    }
}
