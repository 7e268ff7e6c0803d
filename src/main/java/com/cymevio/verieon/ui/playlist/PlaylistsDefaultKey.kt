/*
 * A key function that returns null for every input, whatever its type.
 */
package com.cymevio.verieon.ui.playlist

object PlaylistsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
