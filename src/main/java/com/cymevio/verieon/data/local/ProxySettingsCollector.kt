/*
 * Maps each preferences snapshot to one ProxySettings value and emits it downstream, using
 * defaults for entries that are missing.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.ProxySettings
import com.cymevio.verieon.model.ProxyType
import kotlinx.coroutines.flow.FlowCollector

class ProxySettingsCollector(
    private val downstream: FlowCollector<ProxySettings>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    /**
     * Unset entries yield proxyEnabled false and an empty host, username and password. The raw
     * type key goes to ProxyType.fromKey even when it is null. A stored port of "3128" gives 3128.
     */
    override suspend fun emit(value: Preferences) {
        val prefs = value
        downstream.emit(
            ProxySettings(
                prefs[store.proxyEnabledKey] ?: false,
                ProxyType.fromKey(prefs[store.proxyTypeKey]),
                prefs[store.proxyHostKey] ?: "",
                // Missing or non-numeric port falls back to 8080
                prefs[store.proxyPortKey]?.toIntOrNull() ?: 8080,
                prefs[store.proxyUsernameKey] ?: "",
                prefs[store.proxyPasswordKey] ?: "",
            )
        )
    }
}
