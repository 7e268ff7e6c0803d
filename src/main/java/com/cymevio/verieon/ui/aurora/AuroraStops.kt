/*
 * Holds the aurora gradient's ARGB colours; baseArgb defaults to the fixed dark base.
 */
package com.cymevio.verieon.ui.aurora

data class AuroraStops(
    val violetArgb: Long,
    val goldArgb: Long,
    val tealArgb: Long,
    val baseArgb: Long = AURORA_BASE_ARGB,
)
