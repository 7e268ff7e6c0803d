/*
 * Shared colour, shape and size constants for the waveform UI, visible only within this module.
 */
package com.cymevio.verieon.ui.waveform

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

//
// Tokens
// -----------------------------------------------------------------------------

internal object WaveformTokens {
    val Green = Color(0xFF4ADE80)
    val GreenDeep = Color(0xFF22C55E)
    val GreenText = Color(0xFF86EFAC)
    val Background = Color(0xFF0B1210)
    val Surface = Color(0xFF14201A)
    val Panel = Color(0xFF1A2B22)
    /**
     * Both line colours derive from Green with reduced alpha, so retuning Green shifts them too.
     */
    val LineGreen = Green.copy(alpha = 0.50f)
    val LineFaint = Green.copy(alpha = 0.22f)
    val CardRadius = RoundedCornerShape(16.dp)
    val RowRadius = RoundedCornerShape(12.dp)
    val HeroWaveHeight = 220.dp
    val MiniWaveSize = 56.dp
    val playButtonSize = 88.dp
}
