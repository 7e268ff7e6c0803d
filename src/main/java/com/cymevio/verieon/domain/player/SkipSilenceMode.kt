package com.cymevio.verieon.domain.player

/**
 * Skip-silence level: how aggressively to cut/fade through detected silence.
 */
enum class SkipSilenceMode { OFF, FADE, INSTANT }
