/*
 * Wraps a shelf as a ShelfItem click handler. Each click passes the view model, onTrackClick, the
 * shelf's item list and the clicked item to playFromList.
 */
package com.cymevio.verieon.ui.home

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem

internal class ShelfItemPlayClick1(
    private val shelf: Shelf,
    private val viewModel: HomeViewModel,
    private val onTrackClick: () -> Unit,
) : (ShelfItem) -> Unit {
    override fun invoke(item: ShelfItem) = playFromList(
        viewModel,
        onTrackClick,
        shelf.items,
        item,
    )
}
