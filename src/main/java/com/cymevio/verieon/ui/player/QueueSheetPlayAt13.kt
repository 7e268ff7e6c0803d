/*
 * Click handler that passes its captured row index to onPlayAt.
 */
package com.cymevio.verieon.ui.player

internal class QueueSheetPlayAt13(
    private val onPlayAt: (Int) -> Unit,
    private val index: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        onPlayAt(index)
    }
}
