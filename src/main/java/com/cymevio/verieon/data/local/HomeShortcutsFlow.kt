/*
 * Each collection subscribes to the upstream once and wraps the caller's collector in
 * HomeShortcutsCollector, so every preferences snapshot yields one decoded shortcut list
 * downstream.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.HomeShortcut
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Home shortcut list; readers always go through [com.cymevio.verieon.domain.discovery.HomeShortcuts.decode].
 */
internal class HomeShortcutsFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<List<HomeShortcut>> {
    override suspend fun collect(collector: FlowCollector<List<HomeShortcut>>) {
        upstream.collect(HomeShortcutsCollector(collector, store))
    }
}
