package com.cymevio.verieon.ui.deck

import androidx.compose.ui.graphics.vector.ImageVector

// ── Section cards ────────────────────────────────────────────────────────────

/** One section card. */
data class DeckSectionCard(
    val group: String,
    val subtitle: String,
    val icon: ImageVector,
    val topSettings: List<String>,
)
