/*
 * Exposes the singleton AlarmScheduler to code that Hilt does not inject, such as BootReceiver.
 */
package com.cymevio.verieon.domain.player

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface BootReceiverEntryPoint {
    fun alarmScheduler(): AlarmScheduler
}
