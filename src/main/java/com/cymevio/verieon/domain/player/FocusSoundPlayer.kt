/*
 * Keeps one on/off and volume state per FocusSound in a StateFlow for the UI, and plays each
 * active sound as a looping local WAV on its own ExoPlayer. toggle sends each request to play or
 * stop. play marks the layer playing at once, builds or loads the cached WAV on the IO dispatcher,
 * then checks the state again before starting playback, so a stop that arrives during loading
 * wins. Players are created on first play, reused afterwards, and freed only by release.
 */
package com.cymevio.verieon.domain.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class FocusSoundPlayer @Inject constructor(
    @ApplicationContext private val context: Context,
) {

    /**
     * Launched work resumes on the main thread, so players are created and used there and _layers
     * is updated there. The SupervisorJob keeps one failed launch from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Holds one entry per FocusSound value. Every later update maps over this list and never drops
     * entries, so the first{} lookups always find a match.
     */
    private val _layers = MutableStateFlow(
        FocusSound.values().map { FocusLayerState(it) }
    )
    val layers: StateFlow<List<FocusLayerState>> = _layers.asStateFlow()

    private val players = mutableMapOf<FocusSound, ExoPlayer>()
    private val generating = mutableSetOf<FocusSound>()

    fun toggle(sound: FocusSound) {
        val layer = _layers.value.first { it.sound == sound }
        if (layer.playing) stop(sound) else play(sound)
    }

    fun setVolume(sound: FocusSound, volume: Float) {
        // For example, 1.4 becomes 1.0 and -0.2 becomes 0.
        val v = volume.coerceIn(0f, 1f)
        _layers.value = _layers.value.map {
            if (it.sound == sound) it.copy(volume = v) else it
        }
        // With no player yet, the stored volume is applied later in play when playback starts.
        players[sound]?.volume = v
    }

    fun stopAll() {
        FocusSound.values().forEach { stop(it) }
    }

    fun isAnyPlaying(): Boolean = _layers.value.any { it.playing }

    private fun play(sound: FocusSound) {
        // Flip UI state immediately — instant visual feedback
        _layers.value = _layers.value.map {
            if (it.sound == sound) it.copy(playing = true) else it
        }

        scope.launch {
            // Generate/load WAV off main thread
            val file = withContext(Dispatchers.IO) { wavFile(sound) } ?: run {
                _layers.value = _layers.value.map {
                    if (it.sound == sound) it.copy(playing = false) else it
                }
                return@launch
            }

            // Skip playback if the layer was stopped while the file was loading
            val current = _layers.value.first { it.sound == sound }
            // Covers the case where toggle or stopAll ran while the WAV was being generated.
            if (!current.playing) return@launch

            // Create player if needed
            val player = players.getOrPut(sound) {
                ExoPlayer.Builder(context).build().apply {
                    // REPEAT_MODE_ONE loops the single clip for as long as it plays.
                    repeatMode = Player.REPEAT_MODE_ONE
                }
            }

            // The media item is set on every play because stop clears it.
            player.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
            player.volume = current.volume
            player.prepare()
            player.play()
        }
    }

    private fun stop(sound: FocusSound) {
        players[sound]?.let {
            it.stop()
            // Clears the item so the next play starts from a fresh setMediaItem and prepare.
            it.clearMediaItems()
        }
        _layers.value = _layers.value.map {
            if (it.sound == sound) it.copy(playing = false) else it
        }
    }

    private fun wavFile(sound: FocusSound): File? {
        return try {
            val dir = File(context.cacheDir, "focus_sounds").apply { mkdirs() }
            val file = File(dir, "${sound.name.lowercase()}.wav")
            // A zero-length cached file counts as missing and is generated again. The file is
            // named after the lowercased enum name.
            if (!file.exists() || file.length() == 0L) {
                FocusSoundGenerator.generate(sound)
                    .let { FocusSoundGenerator.writeWav(file, it) }
            }
            file
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Leaves _layers untouched. A later play builds new players through getOrPut.
     */
    fun release() {
        players.values.forEach { it.release() }
        players.clear()
    }
}
