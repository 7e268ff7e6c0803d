/*
 * The ambient sounds on offer, each with a label for display.
 */
package com.cymevio.verieon.domain.player

enum class FocusSound(val label: String) {
    RAIN("Rain"),
    WHITE_NOISE("White noise"),
    BROWN_NOISE("Brown noise"),
}
