/*
 * Picks a concrete source on each open: file URIs read straight from disk, and all other URIs go
 * through the shared stream cache. If the cache cannot be built, the upstream source is used
 * directly. Transfer listeners are stored and attached to every source chosen later.
 */
package com.cymevio.verieon.data.cache

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.datasource.cache.CacheDataSource

/**
 * Routes local files to [FileDataSource] and remote streams through a Media3
 * [CacheDataSource] backed by [OctaveCache.getStreamCache].
 */
class OctaveDataSource(
    private val octaveCache: OctaveCache,
    private val upstreamFactory: DataSource.Factory,
) : DataSource {

    /**
     * This is set only between open and close; read, getUri and getResponseHeaders fall back to
     * defaults while it is null.
     */
    private var delegate: DataSource? = null
    /**
     * Listeners are kept so that a source created by a later open still receives them.
     */
    private val listeners = mutableListOf<TransferListener>()

    override fun addTransferListener(transferListener: TransferListener) {
        listeners.add(transferListener)
        delegate?.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        val source = if (dataSpec.uri.scheme == "file") {
            FileDataSource()
        } else {
            try {
                CacheDataSource.Factory()
                    .setCache(octaveCache.getStreamCache())
                    .setUpstreamDataSourceFactory(upstreamFactory)
                    .setCacheKeyFactory(VideoIdItagCacheKeyFactory)
                    .createDataSource()
            } catch (_: Throwable) {
                // Playback still works without caching when getStreamCache throws.
                upstreamFactory.createDataSource()
            }
        }
        // Listeners are attached before open so that they see the opening transfer.
        listeners.forEach(source::addTransferListener)
        delegate = source
        return source.open(dataSpec)
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int =
        delegate?.read(buffer, offset, length) ?: C.RESULT_END_OF_INPUT

    override fun getUri(): Uri? = delegate?.uri

    override fun getResponseHeaders(): Map<String, List<String>> =
        delegate?.responseHeaders ?: emptyMap()

    /**
     * Clearing the delegate makes reads after close report end of input.
     */
    override fun close() {
        delegate?.close()
        delegate = null
    }
}
