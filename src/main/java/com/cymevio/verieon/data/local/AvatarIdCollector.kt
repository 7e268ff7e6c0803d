/*
 * Turns each Preferences snapshot into the stored avatar id, emitting "m1" downstream when the key
 * is absent.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AvatarIdCollector(
    private val collector: FlowCollector<String>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        collector.emit(prefs[store.avatarIdKey] ?: "m1")
    }
}
