/*
 * Counts of skips overall and early skips, both starting at zero.
 */
package com.cymevio.verieon.data.repository

data class SkipStats(val totalSkips: Int = 0, val earlySkips: Int = 0)
