/*
 * Card data pairing a name, kind and optional thumbnail URL with a click callback; the thumbnail
 * may be null.
 */
package com.cymevio.verieon.ui.cleanlight

internal data class TopOtherCard(
    val name: String,
    val kind: String,
    val thumbnailUrl: String?,
    val onClick: () -> Unit,
)
