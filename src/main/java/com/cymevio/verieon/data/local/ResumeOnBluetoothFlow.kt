/*
 * A Flow<Boolean> that collects upstream only when it is itself collected, routing every
 * Preferences snapshot through a ResumeOnBluetoothCollector, which emits false when unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResumeOnBluetoothFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(ResumeOnBluetoothCollector(collector, store))
}
