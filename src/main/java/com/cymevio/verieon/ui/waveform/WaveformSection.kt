/*
 * Immutable value bundling a name, subtitle, icon vector and section string.
 */
package com.cymevio.verieon.ui.waveform

import androidx.compose.ui.graphics.vector.ImageVector

data class WaveformSection(
    val name: String,
    val subtitle: String,
    val icon: ImageVector,
    val section: String,
)
