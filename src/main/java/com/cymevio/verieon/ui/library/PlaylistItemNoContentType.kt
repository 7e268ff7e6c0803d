package com.cymevio.verieon.ui.library

// Default content type for list items: none.
object PlaylistItemNoContentType : (Any?) -> Nothing? {
    /**
     * Returns null for every item, so no item gets its own content type.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
