/*
 * Maps an upstream Preferences flow to the crop-artwork Boolean, one value per snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CropArtworkFlow (
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A new CropArtworkCollector is made for every collect call.
        upstream.collect(com.cymevio.verieon.data.local.CropArtworkCollector(collector, store))
    }
}
