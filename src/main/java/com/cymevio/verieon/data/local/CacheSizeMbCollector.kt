/*
 * Reads the cache size key from each Preferences snapshot and emits it as Long, falling back to
 * OctaveCache.DEFAULT_CACHE_SIZE_MB when the key is absent.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.data.cache.OctaveCache
import kotlinx.coroutines.flow.FlowCollector

class CacheSizeMbCollector(
    private val downstream: FlowCollector<Long>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.cacheSizeMbKey]?.toLong() ?: OctaveCache.DEFAULT_CACHE_SIZE_MB)
    }
}
