/*
 * Turns each Preferences snapshot into an ArtworkCornerRadius and forwards it, so every upstream
 * snapshot produces one downstream emission.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.ArtworkCornerRadius
import kotlinx.coroutines.flow.FlowCollector

internal class ArtworkCornerRadiusCollector(
    private val collector: FlowCollector<ArtworkCornerRadius>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // The stored value, which is null when unset, is passed straight to fromKey.
        val radius = ArtworkCornerRadius.fromKey(value[store.artworkCornerRadiusKey])
        collector.emit(radius)
    }
}
