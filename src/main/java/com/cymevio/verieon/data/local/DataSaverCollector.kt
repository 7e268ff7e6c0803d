package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DataSaverCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent dataSaver entry reads as false, so data saver stays off until written.
        downstream.emit(value[store.dataSaverKey] ?: false)
    }
}
