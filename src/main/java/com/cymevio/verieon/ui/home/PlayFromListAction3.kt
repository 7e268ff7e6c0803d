/*
 * Binds a shelf, view model and callback into a (ShelfItem) -> Unit handler that hands
 * playFromList the clicked item and shelf.items.
 */
package com.cymevio.verieon.ui.home

import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem

private class PlayFromListAction3(
    private val shelf: Shelf,
    private val viewModel: HomeViewModel,
    private val onTrackClick: () -> Unit,
) : (ShelfItem) -> Unit {
    override fun invoke(item: ShelfItem) = playFromList(viewModel, onTrackClick, shelf.items, item)
}
