package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class HideThumbnailCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream must emit Preferences, or this cast throws ClassCastException.
        val prefs = value as Preferences
        // An unset key means thumbnails stay shown (false).
        collector.emit(prefs[store.hideThumbnailKey] ?: false)
    }
}
