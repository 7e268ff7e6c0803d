package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Library sort direction for albums. Mirrors [LibrarySongsSortDescFlow] for
 * the Albums category, with its own key. Missing → `false`.
 */
internal class LibraryAlbumsSortDescFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Reads only libraryAlbumsSortDescKey through its own collector, so the songs direction
        // never affects this value.
        upstream.collect(LibraryAlbumsSortDescCollector(collector, store))
    }
}
