package com.cymevio.verieon.domain.discovery

/** The local section filter tabs over a search result. Pure presentation state — never changes what was fetched. */
enum class SearchTab(val label: String) {
    /**
     * Declaration order is the render order, because availableTabs filters entries in order.
     */
    ALL("All"), SONGS("Songs"), ARTISTS("Artists"), ALBUMS("Albums"), PLAYLISTS("Playlists"),
}
