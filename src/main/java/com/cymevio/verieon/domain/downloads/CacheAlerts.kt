/*
 * Decides whether the cache size exceeds a positive threshold, given in megabytes and converted to
 * bytes, while alerts are enabled.
 */
package com.cymevio.verieon.domain.downloads

object CacheAlerts {
    // Decimal megabytes.
    fun thresholdBytes(thresholdMb: Long): Long = thresholdMb * 1_000_000

    fun shouldAlert(cacheBytes: Long, thresholdBytes: Long, enabled: Boolean): Boolean {
        return enabled && thresholdBytes > 0 && cacheBytes > thresholdBytes
    }
}
