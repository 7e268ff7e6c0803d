/*
 * Emits the shake-to-extend-timer flag per Preferences snapshot; unlike the other Boolean settings
 * here, a missing key yields true.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ShakeToExtendTimerCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.shakeToExtendTimerKey] ?: true)
    }
}
