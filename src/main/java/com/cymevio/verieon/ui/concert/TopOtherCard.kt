/*
 * Card value with a nullable thumbnail URL and a click callback.
 */
package com.cymevio.verieon.ui.concert

internal data class TopOtherCard(
    val name: String,
    val kind: String,
    val thumbnailUrl: String?,
    val onClick: () -> Unit,
)
