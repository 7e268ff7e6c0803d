/*
 * Cache keys use the request's explicit key, or the full URI string when no key is set.
 */
package com.cymevio.verieon.data.cache

import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheKeyFactory

object VideoIdItagCacheKeyFactory : CacheKeyFactory {
    override fun buildCacheKey(dataSpec: DataSpec): String =
        dataSpec.key ?: dataSpec.uri.toString()
}
