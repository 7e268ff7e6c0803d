/*
 * Presents a Preferences flow as a Boolean flow, wrapping each collector in a fresh
 * AvatarChosenCollector so every snapshot yields one flag.
 */
package com.cymevio.verieon.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import androidx.datastore.preferences.core.Preferences

class AvatarChosenFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(AvatarChosenCollector(collector, store))
    }
}
