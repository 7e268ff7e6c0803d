/*
 * Holds one section card's group label, subtitle, icon and list of top setting strings.
 */
package com.cymevio.verieon.ui.cleanlight

import androidx.compose.ui.graphics.vector.ImageVector

data class CleanLightSectionCard(
    val group: String,
    val subtitle: String,
    val icon: ImageVector,
    val topSettings: List<String>,
)
