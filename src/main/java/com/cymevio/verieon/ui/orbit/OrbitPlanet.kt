package com.cymevio.verieon.ui.orbit

import androidx.compose.ui.graphics.vector.ImageVector

/** A planet with its name, subtitle, icon and section. */
data class OrbitPlanet(
    val name: String,
    val subtitle: String,
    val icon: ImageVector,
    val section: String,
)
