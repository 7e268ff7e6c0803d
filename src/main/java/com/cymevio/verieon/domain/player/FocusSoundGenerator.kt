/*
 * Synthesizes loopable mono 16-bit noise clips and saves them as PCM WAV files. generate fills
 * eight seconds at 22,050 Hz with white, brown or rain-like noise from a seeded Random, so each
 * sound comes out the same on every run. It then crossfades the final 100 ms into the start and
 * trims that tail. writeWav wraps any sample array in a 44-byte header at the same rate.
 */
package com.cymevio.verieon.domain.player

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin
import kotlin.random.Random

object FocusSoundGenerator {
    const val SAMPLE_RATE = 22_050
    const val DURATION_SECONDS = 8
    const val SEED = 42L
    const val CROSSFADE_MS = 100

    fun generate(sound: FocusSound): ShortArray {
        val n = SAMPLE_RATE * DURATION_SECONDS
        // Offsetting the seed by ordinal gives each sound its own sequence, which is still
        // repeatable.
        val random = Random(SEED + sound.ordinal)
        val buffer = ShortArray(n)
        var brownState = 0f
        var lpState = 0f
        for (i in 0 until n) {
            val white = random.nextFloat() * 2f - 1f
            val t = i.toFloat() / SAMPLE_RATE
            val sample = when (sound) {
                FocusSound.WHITE_NOISE -> white * 0.5f
                FocusSound.BROWN_NOISE -> {
                    // Leaky integration of white noise gives the brown sound. Dividing by 1.02
                    // pulls the state back toward zero so it cannot drift without bound.
                    brownState = (brownState + 0.02f * white) / 1.02f
                    (brownState * 3.5f).coerceIn(-1f, 1f) * 0.8f
                }
                FocusSound.RAIN -> {
                    // A one-pole low-pass with coefficient 0.08 smooths the white noise into the
                    // rain's body.
                    lpState += 0.08f * (white - lpState)
                    // Slow 0.4 Hz amplitude wobble (2 * PI * 0.4)
                    val dropRate = 0.75f + 0.25f * sin(2.5132742f * t)
                    val drops = (white * 0.08f)
                    ((lpState * 1.6f + drops) * dropRate).coerceIn(-1f, 1f) * 0.7f
                }
            }
            // Scales -1..1 to 16-bit. The clamp guards against values just past full scale.
            buffer[i] = (sample * 32767f).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }
        // fade is 22050 * 100 / 1000 = 2205 samples, so the 176,400 generated samples become
        // 174,195 once trimmed.
        val fade = (SAMPLE_RATE * CROSSFADE_MS) / 1000
        for (i in 0 until fade) {
            // alpha rises from 0 toward 1. Sample 0 therefore equals original sample n - fade,
            // which directly follows the last kept sample, so the wrap point joins without a jump.
            val alpha = i.toFloat() / fade
            val head = buffer[i] / 32768f
            val tail = buffer[n - fade + i] / 32768f
            val mixed = head * alpha + tail * (1f - alpha)
            buffer[i] = (mixed * 32767f).toInt().coerceIn(Short.MIN_VALUE.toInt(), Short.MAX_VALUE.toInt()).toShort()
        }
        // The tail now lives in the head, so it is dropped to keep the wrap continuous.
        return buffer.copyOf(n - fade)
    }

    fun writeWav(file: File, samples: ShortArray) {
        val data = ByteArray(samples.size * 2)
        // WAV stores PCM samples little-endian.
        ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples)
        // A mono 16-bit stream uses 2 bytes per sample.
        val byteRate = SAMPLE_RATE * 2
        val dataSize = data.size
        // The RIFF size counts everything after its first 8 bytes: the remaining 36 header bytes
        // plus the data.
        val totalSize = 36 + dataSize
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        header.put("RIFF".toByteArray(Charsets.US_ASCII))
        header.putInt(totalSize)
        header.put("WAVE".toByteArray(Charsets.US_ASCII))
        header.put("fmt ".toByteArray(Charsets.US_ASCII))
        header.putInt(16)
        // Format 1 is uncompressed PCM, and the next field sets the channel count to one.
        header.putShort(1.toShort())
        header.putShort(1.toShort())
        header.putInt(SAMPLE_RATE)
        header.putInt(byteRate)
        // Block align is 2 bytes per frame at 16 bits per sample.
        header.putShort(2.toShort())
        header.putShort(16.toShort())
        header.put("data".toByteArray(Charsets.US_ASCII))
        header.putInt(dataSize)
        FileOutputStream(file).use {
            it.write(header.array())
            it.write(data)
        }
    }
}
