/*
 * Emits the resume-on-Bluetooth flag for each Preferences snapshot, falling back to false whenever
 * the store's key holds no value.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ResumeOnBluetoothCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.resumeOnBluetoothKey] ?: false)
    }
}
