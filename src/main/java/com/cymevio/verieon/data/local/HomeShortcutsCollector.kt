/*
 * Decodes the home-shortcuts value from each Preferences snapshot and emits the resulting list
 * downstream.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.domain.discovery.HomeShortcuts
import com.cymevio.verieon.model.HomeShortcut
import kotlinx.coroutines.flow.FlowCollector

internal class HomeShortcutsCollector(
    private val downstream: FlowCollector<List<HomeShortcut>>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val raw = value[store.homeShortcutsKey]
        // raw is null when the key is unset, and decode receives it unchanged.
        val entries = HomeShortcuts.decode(raw)
        downstream.emit(entries)
    }
}
