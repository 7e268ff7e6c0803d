/*
 * Emits the selected skin name from each preferences snapshot, defaulting to "aurora" when none is
 * stored.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SkinCollector(
    private val downstream: FlowCollector<String>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val prefs = value
        downstream.emit(prefs[store.skinKeyPref] ?: "aurora")
    }
}
