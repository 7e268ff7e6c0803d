/*
 * Emits the mood dial tag from each Preferences snapshot, falling back to "focus" when no tag has
 * been stored.
 */
package com.cymevio.verieon.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class MoodDialTagCollector(
    private val collector: FlowCollector<String>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.moodDialTagKey] ?: "focus")
    }
}
