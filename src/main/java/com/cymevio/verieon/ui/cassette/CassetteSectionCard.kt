package com.cymevio.verieon.ui.cassette

import androidx.compose.ui.graphics.vector.ImageVector

/** One settings group card: its subtitle, icon and the titles of its first settings. */
data class CassetteSectionCard(
    val group: String,
    val subtitle: String,
    val icon: ImageVector,
    val topSettings: List<String>,
)
