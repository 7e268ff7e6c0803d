/*
 * Media3 audio processor that keeps the 16-bit PCM format unchanged but cuts stretches of silence
 * out of the stream, with optional short gain ramps. queueInput splits each buffer into roughly 10
 * ms chunks and scores each one with SilenceSkipMath.rms. A four-state SilenceState machine then
 * decides whether each chunk is written at full gain, at a ramped gain, or dropped. State carries
 * across queueInput calls and is cleared by configure, flush, reset or switching mode to OFF.
 */
package com.cymevio.verieon.domain.player

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.audio.AudioProcessor.AudioFormat
import java.nio.ByteBuffer
import java.nio.ByteOrder

class SilenceSkipAudioProcessor : AudioProcessor {

    var mode: SkipSilenceMode = SkipSilenceMode.OFF
        set(value) {
            field = value
            // Turning the mode off clears any accumulated silence, so turning it back on starts
            // again in SOUNDING.
            if (value == SkipSilenceMode.OFF) resetState()
        }

    private var inputFormat = AudioFormat.NOT_SET
    private var outputBuffer = AudioProcessor.EMPTY_BUFFER
    private var inputEnded = false

    private var state = SilenceState.SOUNDING
    private var silentMs = 0L
    private var fadePositionMs = 0L

    private fun resetState() {
        state = SilenceState.SOUNDING
        silentMs = 0L
        fadePositionMs = 0L
    }

    override fun configure(inputAudioFormat: AudioFormat): AudioFormat {
        inputFormat = inputAudioFormat
        resetState()
        return inputAudioFormat
    }

    override fun isActive(): Boolean =
        mode != SkipSilenceMode.OFF && inputFormat.encoding == C.ENCODING_PCM_16BIT

    override fun queueInput(inputBuffer: ByteBuffer) {
        val inLe = inputBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN)
        val remaining = inLe.remaining()
        if (remaining == 0) return
        // Chunks are only scaled or dropped and never grow, so the input size is an upper bound
        // for the output.
        val out = ByteBuffer.allocate(remaining).order(ByteOrder.LITTLE_ENDIAN)

        val sampleRate = if (inputFormat.sampleRate > 0) inputFormat.sampleRate else 44100
        val channels = if (inputFormat.channelCount > 0) inputFormat.channelCount else 2
        // At 44100 Hz stereo, this gives 441 frames and 882 samples, which is 10 ms per chunk.
        val chunkFrames = (sampleRate / 100).coerceAtLeast(1)
        val chunkSamples = chunkFrames * channels

        val chunk = ShortArray(chunkSamples)

        while (inLe.remaining() >= 2) {
            val avail = inLe.remaining() / 2
            val take = minOf(chunkSamples, avail)
            for (i in 0 until take) {
                chunk[i] = inLe.short
            }
            val isSilent = (SilenceSkipMath.rms(chunk, take) < SilenceSkipMath.SILENCE_THRESHOLD)
            // Integer division: 882*1000/(44100*2) = 10 ms, but a short trailing chunk can round
            // down to 0 ms and add no time.
            val chunkMs = take * 1000L / (sampleRate.toLong() * channels)

            when (state) {
                SilenceState.SOUNDING -> {
                    if (isSilent) {
                        silentMs += chunkMs
                        // With INSTANT, 25 silent 10 ms chunks reach 250 ms, and the crossing
                        // chunk is dropped. With FADE, the crossing chunk is written at
                        // fadeGain(0) = 1.
                        if (silentMs >= SilenceSkipMath.minSilenceMs(mode)) {
                            if (mode == SkipSilenceMode.FADE) {
                                state = SilenceState.FADING_OUT; fadePositionMs = 0L
                                writeChunk(out, chunk, take, fadeGain(0L))
                            } else {
                                state = SilenceState.SILENT
                            }
                        } else writeChunk(out, chunk, take, 1f)
                    } else {
                        silentMs = 0L; writeChunk(out, chunk, take, 1f)
                    }
                }
                SilenceState.FADING_OUT -> {
                    if (isSilent) {
                        fadePositionMs += chunkMs
                        val g = fadeGain(fadePositionMs)
                        // With FADE_MS = 30, gain falls to 0.667 at 10 ms and 0.333 at 20 ms. At
                        // 30 ms it reaches 0, and that chunk is dropped as the state becomes
                        // SILENT.
                        if (g <= 0f) state = SilenceState.SILENT else writeChunk(out, chunk, take, g)
                    } else {
                        state = SilenceState.SOUNDING; silentMs = 0L; writeChunk(out, chunk, take, 1f)
                    }
                }
                SilenceState.SILENT -> {
                    // Silent chunks in this state are never written, which is how playback time is
                    // cut.
                    if (!isSilent) {
                        if (mode == SkipSilenceMode.FADE) {
                            state = SilenceState.FADING_IN; fadePositionMs = 0L
                            // The first sounding chunk is muted, and the ramp begins with the next
                            // chunk.
                            writeChunk(out, chunk, take, 0f)
                        } else { state = SilenceState.SOUNDING; silentMs = 0L; writeChunk(out, chunk, take, 1f) }
                    }
                }
                SilenceState.FADING_IN -> {
                    if (!isSilent) {
                        fadePositionMs += chunkMs
                        val gGone = fadeGain(fadePositionMs)
                        // Gain rises to 0.333, then 0.667, then 1 at 30 ms, after which the state
                        // returns to SOUNDING.
                        val gIn = (1f - gGone).coerceIn(0f, 1f)
                        writeChunk(out, chunk, take, gIn)
                        if (fadePositionMs >= SilenceSkipMath.FADE_MS) { state = SilenceState.SOUNDING; silentMs = 0L }
                    } else state = SilenceState.SILENT
                }
            }
        }

        out.flip()
        outputBuffer = out
        // Every complete sample has been read, so the whole input is marked consumed; an odd
        // trailing byte is skipped.
        inputBuffer.position(inputBuffer.limit())
    }

    private fun fadeGain(positionMs: Long): Float =
        (1f - positionMs.toFloat() / SilenceSkipMath.FADE_MS).coerceIn(0f, 1f)

    private fun writeChunk(out: ByteBuffer, chunk: ShortArray, count: Int, gain: Float) {
        for (i in 0 until count) {
            // toInt truncates toward zero.
            val scaled = (chunk[i] * gain).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt())
            out.putShort(scaled.toShort())
        }
    }

    override fun queueEndOfStream() { inputEnded = true }

    override fun getOutput(): ByteBuffer {
        val out = outputBuffer
        outputBuffer = AudioProcessor.EMPTY_BUFFER
        return out
    }

    /**
     * Ends only after end of stream is queued and the last output has been taken.
     */
    override fun isEnded(): Boolean = inputEnded && outputBuffer === AudioProcessor.EMPTY_BUFFER

    override fun flush() {
        outputBuffer = AudioProcessor.EMPTY_BUFFER
        inputEnded = false
        resetState()
    }

    override fun reset() {
        flush()
        // Forgetting the format makes isActive false until configure runs again.
        inputFormat = AudioFormat.NOT_SET
    }
}
