/*
 * Exposes the singleton-scoped player manager, preferences store and alarm scheduler to code Hilt
 * doesn't inject, such as the alarm receiver.
 */
package com.cymevio.verieon.domain.player

import com.cymevio.verieon.data.local.PreferencesStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface AlarmReceiverEntryPoint {
    fun playerManager(): PlayerManager
    fun preferencesStore(): PreferencesStore
    fun alarmScheduler(): AlarmScheduler
}
