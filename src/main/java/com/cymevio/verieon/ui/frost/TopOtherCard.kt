/*
 * Bundles one card's name, kind, optional thumbnail URL and click action.
 */
package com.cymevio.verieon.ui.frost

internal data class TopOtherCard(
    val name: String,
    val kind: String,
    val thumbnailUrl: String?,
    val onClick: () -> Unit,
)
