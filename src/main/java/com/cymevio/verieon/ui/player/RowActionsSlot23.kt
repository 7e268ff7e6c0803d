/*
 * Holds a row index so the index-taking row-actions composable can fill a no-argument slot.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.runtime.Composable

private class RowActionsSlot23(
    private val rowActions: @Composable (Int) -> Unit,
    private val index: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        rowActions(index)
    }
}
