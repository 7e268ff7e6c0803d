/*
 * Maps an upstream Preferences flow to ArtworkSize values lazily, starting upstream collection
 * only when collect is called.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.ArtworkSize
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArtworkSizeFlow (
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<ArtworkSize> {
    override suspend fun collect(collector: FlowCollector<ArtworkSize>) {
        // Each snapshot is handed to ArtworkSizeCollector for conversion.
        upstream.collect(com.cymevio.verieon.data.local.ArtworkSizeCollector(collector, store))
    }
}
