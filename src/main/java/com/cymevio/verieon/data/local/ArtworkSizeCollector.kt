package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.ArtworkSize
import kotlinx.coroutines.flow.FlowCollector

internal class ArtworkSizeCollector(
    private val collector: FlowCollector<ArtworkSize>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An unset key passes null, so fromKey decides the default size.
        collector.emit(ArtworkSize.fromKey(value[store.artworkSizeKey]))
    }
}
