package com.cymevio.verieon.ui.player

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PlayerSheetState {
    /**
     * Starts collapsed; open and collapse set the value directly, so repeated calls change
     * nothing.
     */
    private val _expanded = MutableStateFlow(false)
    val expanded: StateFlow<Boolean> = _expanded.asStateFlow()

    fun open() {
        _expanded.value = true
    }

    fun collapse() {
        _expanded.value = false
    }

    /**
     * Handles system back. Collapses the sheet and reports [true] when it is expanded;
     * reports [false] when already collapsed.
     */
    fun handleBack(): Boolean =
        if (_expanded.value) {
            collapse()
            // True means back was used to collapse; false leaves back for other handling.
            true
        } else {
            false
        }
}
