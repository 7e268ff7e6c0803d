/*
 * Maps each Preferences snapshot to the albums sort-descending flag, emitting false when the key
 * is absent, once per snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LibraryAlbumsSortDescCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val desc = value[store.libraryAlbumsSortDescKey] ?: false
        downstream.emit(desc)
    }
}
