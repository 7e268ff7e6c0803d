/*
 * Reads the stored translation tone key from each Preferences snapshot and forwards it as a
 * String, falling back to the key of TranslationTone.NEUTRAL when absent.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.domain.lyrics.TranslationTone
import kotlinx.coroutines.flow.FlowCollector

class TranslationToneCollector(
    private val collector: FlowCollector<String>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        collector.emit(prefs[store.translationToneKey] ?: TranslationTone.NEUTRAL.key)
    }
}
