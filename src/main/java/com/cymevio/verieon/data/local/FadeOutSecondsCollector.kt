/*
 * Turns each Preferences snapshot into the fade-out seconds value under the store's key, emitting
 * 30 downstream when no value is stored.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FadeOutSecondsCollector(
    private val collector: FlowCollector<Int>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.fadeOutSecondsKey] ?: 30)
    }
}
