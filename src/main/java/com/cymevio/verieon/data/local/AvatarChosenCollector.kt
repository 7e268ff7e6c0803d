/*
 * Turns each Preferences snapshot into the avatar-chosen flag for the downstream collector,
 * reading false while the key is unset.
 */
package com.cymevio.verieon.data.local

import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AvatarChosenCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[store.avatarChosenKey] ?: false)
    }
}
