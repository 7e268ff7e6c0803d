/*
 * Sends the lyrics translation flag from each Preferences snapshot downstream, and false takes its
 * place when the key is unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LyricsTranslationCollector(
    private val downstream: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[store.lyricsTranslationKey] ?: false)
    }
}
