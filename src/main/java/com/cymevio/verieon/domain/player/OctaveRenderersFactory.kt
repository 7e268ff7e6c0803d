/*
 * Renderers factory whose audio sink runs the given processors, each wrapped in
 * SafeAudioProcessor. buildAudioSink tries three sinks in order: the one with processors, a plain
 * DefaultAudioSink, then the library default. Any exception moves on to the next, and null results
 * only if all three fail. The open builders let subclasses replace either custom stage.
 */
package com.cymevio.verieon.domain.player

import android.content.Context
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

@UnstableApi
open class OctaveRenderersFactory(
    context: Context,
    private val audioProcessors: Array<AudioProcessor>
) : DefaultRenderersFactory(context) {

    /**
     * Wrapped once at construction, so every sink this factory builds shares the same wrapper
     * instances.
     */
    private val safeProcessors: Array<AudioProcessor> =
        audioProcessors.map { SafeAudioProcessor(it) }.toTypedArray()

    public override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioOutputPlaybackParameters: Boolean
    ): AudioSink? {
        // Each runCatching also catches errors thrown inside the builders, not only failures to
        // build.
        return runCatching {
            buildCustomSink(context, enableFloatOutput, enableAudioOutputPlaybackParameters)
        }.getOrElse {
            runCatching {
                buildPlainSink(context, enableFloatOutput, enableAudioOutputPlaybackParameters)
            }.getOrElse {
                runCatching {
                    super.buildAudioSink(context, enableFloatOutput, enableAudioOutputPlaybackParameters)
                }.getOrNull()
            }
        }
    }

    protected open fun buildCustomSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioOutputPlaybackParameters: Boolean
    ): AudioSink {
        // Passes the caller's float-output and playback-parameter flags through unchanged.
        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioOutputPlaybackParameters)
            .setAudioProcessors(safeProcessors)
            .build()
    }

    /**
     * Same flags but no processors, so audio still plays without Night Mode or the other
     * processing.
     */
    protected open fun buildPlainSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioOutputPlaybackParameters: Boolean
    ): AudioSink {
        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(enableFloatOutput)
            .setEnableAudioTrackPlaybackParams(enableAudioOutputPlaybackParameters)
            .build()
    }
}
