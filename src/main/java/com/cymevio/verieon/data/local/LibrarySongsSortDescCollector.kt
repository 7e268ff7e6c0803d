/*
 * Maps each Preferences snapshot to the songs sort-descending flag; an absent key yields true,
 * unlike the albums flag, which defaults to false.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class LibrarySongsSortDescCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val desc = value[store.librarySongsSortDescKey] ?: true
        downstream.emit(desc)
    }
}
