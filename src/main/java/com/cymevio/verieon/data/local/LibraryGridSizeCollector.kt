/*
 * Maps each Preferences snapshot to the stored library grid size string, emitting "big" when the
 * key is absent.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LibraryGridSizeCollector(
    private val downstream: FlowCollector<String>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val v = value[store.libraryGridSizeKey] ?: "big"
        downstream.emit(v)
    }
}
