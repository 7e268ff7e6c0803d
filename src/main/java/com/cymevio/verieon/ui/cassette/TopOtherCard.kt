package com.cymevio.verieon.ui.cassette

/**
 * A card entry with a display name, its kind, an optional thumbnail and a click action.
 */
internal data class TopOtherCard(
    val name: String,
    val kind: String,
    val thumbnailUrl: String?,
    val onClick: () -> Unit,
)
