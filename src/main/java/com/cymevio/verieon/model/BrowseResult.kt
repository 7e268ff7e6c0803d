/*
 * Result of a browse request, held as a list of shelves.
 */
package com.cymevio.verieon.model

data class BrowseResult(
    val shelves: List<Shelf>
)
