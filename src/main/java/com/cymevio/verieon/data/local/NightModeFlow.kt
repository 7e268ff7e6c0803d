/*
 * Re-exposes the upstream Preferences flow as the night mode flag, one Boolean per snapshot.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Flow mapping the night mode preference to Boolean (default false). */
class NightModeFlow(
    private val flow: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // A missing key yields false; equal values from successive snapshots are emitted again,
        // not filtered.
        flow.collect { prefs -> collector.emit(prefs[store.nightModeKey]
                     ?: false) }
    }
}
