/*
 * Immutable card value grouping a subtitle, icon and ordered top-setting labels.
 */
package com.cymevio.verieon.ui.concert

import androidx.compose.ui.graphics.vector.ImageVector

internal data class ConcertSectionCard(
    val group: String,
    val subtitle: String,
    val icon: ImageVector,
    val topSettings: List<String>,
)
