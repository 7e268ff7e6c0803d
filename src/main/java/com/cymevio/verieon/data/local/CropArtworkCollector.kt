package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class CropArtworkCollector (
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not Preferences throws here.
        val prefs = value as Preferences
        // Unlike hide-thumbnail, an unset key defaults to true.
        collector.emit(prefs[store.cropArtworkKey] ?: true)
    }
}
