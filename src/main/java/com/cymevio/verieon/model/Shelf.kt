package com.cymevio.verieon.model

/**
 * A titled shelf holding a list of [ShelfItem]s.
 */
data class Shelf(
    val title: String,
    val items: List<ShelfItem>
)
