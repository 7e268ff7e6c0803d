/*
 * Turns each Preferences snapshot into an IpVersion through IpVersion.fromKey and forwards the
 * result, as one value for each upstream emission.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.IpVersion
import kotlinx.coroutines.flow.FlowCollector

class IpVersionCollector(
    private val collector: FlowCollector<IpVersion>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key passes null straight into IpVersion.fromKey.
        collector.emit(IpVersion.fromKey(value[store.ipVersionKey]))
    }
}
