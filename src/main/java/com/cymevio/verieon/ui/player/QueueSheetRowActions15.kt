/*
 * Composable slot that calls rowActions with the captured row index, always passing 0 as change
 * flags.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.runtime.Composer

internal class QueueSheetRowActions15(
    private val rowActions: (Int, Composer, Int) -> Unit,
    private val index: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        rowActions(index, composer, 0)
    }
}
