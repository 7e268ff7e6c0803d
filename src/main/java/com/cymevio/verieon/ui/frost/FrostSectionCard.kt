/*
 * Holds one card's group, subtitle, icon and its list of top setting names.
 */
package com.cymevio.verieon.ui.frost

import androidx.compose.ui.graphics.vector.ImageVector

data class FrostSectionCard(
    val group: String,
    val subtitle: String,
    val icon: ImageVector,
    val topSettings: List<String>,
)
