package com.cymevio.verieon.ui.splash

/**
 * Everything the splash timeline drives, sampled at one instant.
 *
 * [noteScale] grows with [noteAlpha] and reaches 1.0f once the note is
 * fully faded in.
 */
data class SplashPhases(
    val outlineTrim: Float,
    val noteAlpha: Float,
    val noteScale: Float,
    val textAlpha: Float,
    val creditAlpha: Float,
)
