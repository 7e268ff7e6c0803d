/*
 * Bundles a pill's title, count label, icon and click action.
 */
package com.cymevio.verieon.ui.library

import androidx.compose.ui.graphics.vector.ImageVector

internal data class MixPill(val title: String, val countText: String, val icon: ImageVector, val onClick: () -> Unit)
