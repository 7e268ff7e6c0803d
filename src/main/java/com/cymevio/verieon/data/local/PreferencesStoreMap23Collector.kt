/*
 * Maps each Preferences snapshot to an ArtworkSize by reading the artwork size key, null when
 * unset, passing it to ArtworkSize.fromKey and emitting the result downstream once per snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.ArtworkSize
import kotlinx.coroutines.flow.FlowCollector

class PreferencesStoreMap23Collector<T>(
    private val downstream: FlowCollector<ArtworkSize>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val mapped = { prefs: Preferences -> ArtworkSize.fromKey(prefs[store.artworkSizeKey]) }
        return downstream.emit(mapped(value))
    }
}
