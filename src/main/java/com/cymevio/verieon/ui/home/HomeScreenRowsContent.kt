/*
 * Captures every argument a shelf-rows call needs so the call can be run later as a plain
 * (Composer?, Int) -> Unit function. The constructor fixes the shelves, start index, style flags,
 * dismissed set, callbacks and three change-flag integers, and each invoke passes them on
 * unchanged, followed by the composer and integer it receives, to shelfRowsBlockRestart.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.runtime.Composer
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem

// Holds the shelf-row arguments and forwards them, with the composer, when invoked.
class HomeScreenRowsContent(
    private val shelves: List<Shelf>,
    private val startIndex: Int,
    private val showChips: Boolean,
    private val isOrbit: Boolean,
    private val isDeck: Boolean,
    private val isVinyl: Boolean,
    private val isCassette: Boolean,
    private val isConcert: Boolean,
    private val isNeon: Boolean,
    private val isWaveform: Boolean,
    private val isCleanLight: Boolean,
    private val isFrost: Boolean,
    private val dismissed: Set<String>,
    private val onDismiss: (ShelfItem) -> Unit,
    private val onPlay: (Shelf, ShelfItem) -> Unit,
    private val onBrowse: (ShelfItem) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int
) : (Composer?, Int) -> Unit {
    override operator fun invoke(p1: Composer?, p2: Int) {
        // Argument order must match shelfRowsBlockRestart's parameter list exactly, with changed,
        // changed1 and changed2 placed before the invoked p1 and p2.
        shelfRowsBlockRestart(
            shelves, startIndex, showChips, isOrbit, isDeck, isVinyl,
            isCassette, isConcert, isNeon, isWaveform, isCleanLight, isFrost,
            dismissed, onDismiss, onPlay, onBrowse, changed, changed1, changed2, p1, p2
        )
    }
}
