package com.cymevio.verieon.ui.deck

/** A card with a name, a kind, an optional thumbnail and a click action. */
private data class TopOtherCard(
    val name: String,
    val kind: String,
    val thumbnailUrl: String?,
    val onClick: () -> Unit,
)
