/*
 * Selection callback that toggles id on every call, whatever checked value it receives.
 */
package com.cymevio.verieon.ui.library

internal class PlaylistSelectionToggleHandler(
    private val onSelectionToggle: (String) -> Unit,
    private val id: String,
) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        onSelectionToggle(id)
    }
}
