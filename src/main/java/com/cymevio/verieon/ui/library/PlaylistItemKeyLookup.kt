/*
 * Maps a list index to a key by applying key to that item.
 */
package com.cymevio.verieon.ui.library

class PlaylistItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
