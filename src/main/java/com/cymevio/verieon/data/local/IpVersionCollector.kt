package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.IpVersion
import kotlinx.coroutines.flow.FlowCollector

class IpVersionCollector<T>(
    private val collector: FlowCollector<IpVersion>,
    private val store: PreferencesStore,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val prefs = value as Preferences
        // The cast requires Preferences items. A missing key passes null straight into
        // IpVersion.fromKey.
        collector.emit(IpVersion.fromKey(prefs[store.ipVersionKey]))
    }
}
