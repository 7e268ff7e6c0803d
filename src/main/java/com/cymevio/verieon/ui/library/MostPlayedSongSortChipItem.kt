/*
 * Renders a lazy-list chip for the MOST_PLAYED song sort, and a click writes that value straight
 * into the shared MutableState without going through the view model.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cymevio.verieon.domain.library.LibrarySongSort

internal class MostPlayedSongSortChipItem(
    private val songSort: MutableState<LibrarySongSort>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Every chip sharing songSort recomposes on a change, so only the one matching the current
        // value is selected.
        val selected = songSort.value == LibrarySongSort.MOST_PLAYED
        // Unkeyed remember keeps one lambda across recompositions, which gives SortChip a stable
        // onClick.
        val onClick = remember {
            { songSort.value = LibrarySongSort.MOST_PLAYED }
        }
        SortChip(
            label = "Most played",
            selected = selected,
            onClick = onClick,
        )
    }
}
