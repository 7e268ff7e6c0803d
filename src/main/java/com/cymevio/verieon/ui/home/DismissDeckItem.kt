package com.cymevio.verieon.ui.home

import androidx.compose.runtime.MutableState
import com.cymevio.verieon.model.ShelfItem

internal class DismissDeckItem(
    private val deckDismissedToday: MutableState<Set<String>>,
) : (ShelfItem) -> Unit {
    /**
     * Assigns a new set rather than mutating it, so state readers see the change; re-dismissing
     * adds nothing.
     */
    override fun invoke(item: ShelfItem) {
        // Dismissed items are keyed by video id, falling back to the title
        deckDismissedToday.value = deckDismissedToday.value + (item.videoId ?: item.title)
    }
}
