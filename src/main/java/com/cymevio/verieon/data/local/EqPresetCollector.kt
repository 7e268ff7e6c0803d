/*
 * Forwards each value's Eq preset name, or flat when unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class EqPresetCollector (
    private val collector: FlowCollector<String>,
    private val store: PreferencesStore
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Input is typed Any?, so anything but a Preferences, null included, fails this cast.
        val prefs = value as Preferences
        collector.emit(prefs[store.eqPresetKey] ?: "flat")
    }
}
