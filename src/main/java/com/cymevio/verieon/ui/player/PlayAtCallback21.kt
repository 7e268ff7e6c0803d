/*
 * Fixes a row index so onPlayAt becomes a plain no-argument callback.
 */
package com.cymevio.verieon.ui.player

private class PlayAtCallback21(
    private val onPlayAt: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        onPlayAt(index)
    }
}
