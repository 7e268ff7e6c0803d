package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class ShowVolumeSliderCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // A value that is not Preferences throws here.
        val prefs = value as Preferences
        // An unset key shows the slider by default (true).
        collector.emit(prefs[store.showVolumeSliderKey] ?: true)
    }
}
