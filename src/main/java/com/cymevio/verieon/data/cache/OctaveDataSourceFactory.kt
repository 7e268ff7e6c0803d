/*
 * Creates a fresh OctaveDataSource for each request, all sharing one cache holder and upstream
 * factory.
 */
package com.cymevio.verieon.data.cache

import androidx.media3.datasource.DataSource

class OctaveDataSourceFactory(
    private val octaveCache: OctaveCache,
    private val upstreamFactory: DataSource.Factory,
) : DataSource.Factory {
    override fun createDataSource(): DataSource =
        OctaveDataSource(octaveCache, upstreamFactory)
}
