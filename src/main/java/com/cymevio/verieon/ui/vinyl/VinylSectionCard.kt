/*
 * Data for one settings-group card: name, subtitle, icon and listed settings.
 */
package com.cymevio.verieon.ui.vinyl

import androidx.compose.ui.graphics.vector.ImageVector

data class VinylSectionCard(
    val group: String,
    val subtitle: String,
    val icon: ImageVector,
    val topSettings: List<String>,
)
