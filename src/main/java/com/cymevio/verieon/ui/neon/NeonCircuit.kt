/*
 * Holds display data for one entry: its name, subtitle, icon and section.
 */
package com.cymevio.verieon.ui.neon

import androidx.compose.ui.graphics.vector.ImageVector

data class NeonCircuit(
    val name: String,
    val subtitle: String,
    val icon: ImageVector,
    val section: String
)
