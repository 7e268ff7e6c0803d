/*
 * Watches audio output devices for Bluetooth A2DP devices being removed or added. Every A2DP
 * removal calls the pause callback. The resume callback fires only when an A2DP device returns
 * after a removal that happened during active playback. The player must keep playbackActive
 * current, call start to receive events and call stop to unregister.
 */
package com.cymevio.verieon.domain.player

import android.content.Context
import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import android.media.AudioManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BluetoothAudioWatcher @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val audioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager

    /**
     * While these are null, events still update pausedByBluetooth but nothing is called.
     */
    var onPauseForBluetooth: (() -> Unit)? = null
    var onResumeForBluetooth: (() -> Unit)? = null
    /**
     * Set only by a removal while playbackActive is true; cleared on reconnect or by
     * clearPausedFlag.
     */
    var pausedByBluetooth: Boolean = false
        private set

    /** Whether this app's playback is on; the player keeps it current. */
    var playbackActive: Boolean = false

    private val callback = object : AudioDeviceCallback() {
        override fun onAudioDevicesAdded(addedDevices: Array<AudioDeviceInfo>) {
            // Only A2DP devices count; other Bluetooth or wired types are ignored.
            val btAttached = addedDevices.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
            if (btAttached && pausedByBluetooth) {
                pausedByBluetooth = false
                onResumeForBluetooth?.invoke()
            }
        }

        override fun onAudioDevicesRemoved(removedDevices: Array<AudioDeviceInfo>) {
            val btRemoved = removedDevices.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP }
            // The flag is set on an A2DP removal only while playback is on. A later reconnect
            // then resumes.
            if (btRemoved) {
                if (playbackActive) {
                    pausedByBluetooth = true
                }
                onPauseForBluetooth?.invoke()
            }
        }
    }

    fun start() {
        // With a null handler the callbacks run on the main looper.
        audioManager?.registerAudioDeviceCallback(callback, null)
    }

    fun stop() {
        audioManager?.unregisterAudioDeviceCallback(callback)
    }

    /**
     * After this, a reconnect no longer calls onResumeForBluetooth.
     */
    fun clearPausedFlag() {
        pausedByBluetooth = false
    }
}
