/*
 * Maps an upstream Preferences flow to corner-radius values lazily, so nothing runs until collect
 * is called.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.ArtworkCornerRadius
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ArtworkCornerRadiusFlow (
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<ArtworkCornerRadius>{
    override suspend fun collect(collector: FlowCollector<ArtworkCornerRadius>) {
        // Each collect call wraps the caller's collector anew and collects upstream again.
        upstream.collect(com.cymevio.verieon.data.local.ArtworkCornerRadiusCollector(collector, store))
    }
}
