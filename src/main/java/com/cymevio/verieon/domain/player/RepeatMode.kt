package com.cymevio.verieon.domain.player

/**
 * Repeat setting of the player. cycleRepeatMode steps OFF → ALL → ONE → OFF.
 */
enum class RepeatMode {
    OFF,
    ONE,
    ALL;

    fun next(): RepeatMode = when (this) {
        OFF -> ALL
        ALL -> ONE
        ONE -> OFF
    }
}
